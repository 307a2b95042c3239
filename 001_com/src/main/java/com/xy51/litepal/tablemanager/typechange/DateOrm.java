/*
 * Maps java.util.Date fields to an integer column and returns null for every other type name,
 * including null.
 */
package com.xy51.litepal.tablemanager.typechange;

public class DateOrm extends OrmChange {
    @Override
    public String object2Relation(String fieldType) {
        if (fieldType != null && fieldType.equals("java.util.Date")) {
            return "integer";
        }
        return null;
    }
}
