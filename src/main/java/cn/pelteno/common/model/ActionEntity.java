/*
 * Holds an integer action id with an optional Bundle of extras, and defines BottomStatus, a set of
 * bottom-bar states that each carry an integer id from 0 to 5.
 */
package cn.pelteno.common.model;

import android.os.Bundle;

public class ActionEntity {
    private int actionId;
    public Bundle bundle;

    public int getActionId() {
        return actionId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public enum BottomStatus {


        HOME(0),//首页
        NEW(1),
        MY(2),//我的
        NEWSCOUNT(3),
        NONEWS(4),
        LOADING(5);

        private int id;

        /**
         * Ids follow declaration order, so getId() equals ordinal() unless setId has changed one.
         */
        BottomStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
