/*
 * Holds the name of the app's custom push-message permission as a constant.
 */
package com.galdarix.cabinet.customer;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.galdarix.cabinet.customer.permission.JPUSH_MESSAGE";
  }
}
