/*
 * Maps the byte-array type name "[B" to a blob column; any other name or null gives null.
 */
package com.xy51.litepal.tablemanager.typechange;

public class BlobOrm extends OrmChange {
    @Override
    public String object2Relation(String fieldType) {
        if (fieldType != null && fieldType.equals("[B")) {
            return "blob";
        }
        return null;
    }
}
