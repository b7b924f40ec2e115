package com.amap.location.support.db;

/**
 * A statement named a table that the database does not have.
 */
public class TableNotExistException extends RuntimeException {
    public TableNotExistException(Throwable cause) {
        super(cause);
    }
}
