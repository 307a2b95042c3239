package com.xy51.litepal.tablemanager.typechange;

/**
 * Stand-in for the LitePal ORM copy (not the real library): maps a Java field type name to the
 * SQLite column type that stores it, or null when this mapper does not handle the type.
 */
public abstract class OrmChange {

    public abstract String object2Relation(String fieldType);
}
