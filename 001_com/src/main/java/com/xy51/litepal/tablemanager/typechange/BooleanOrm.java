/*
 * Maps boolean and java.lang.Boolean field types to an integer column; any other name, including
 * null, returns null.
 */
package com.xy51.litepal.tablemanager.typechange;

public class BooleanOrm extends OrmChange {
    @Override
    public String object2Relation(String fieldType) {
        if (fieldType != null && (fieldType.equals("boolean") || fieldType.equals("java.lang.Boolean"))) {
            return "integer";
        }
        return null;
    }
}
