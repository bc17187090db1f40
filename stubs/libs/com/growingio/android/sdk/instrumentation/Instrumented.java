/* Stand-in for the GrowingIO SDK's @Instrumented marker (not served): a plain marker on instrumented classes and methods, nothing reads it. */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
