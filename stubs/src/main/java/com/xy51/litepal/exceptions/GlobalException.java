package com.xy51.litepal.exceptions;

/**
 * Stand-in for the LitePal ORM copy (not the real library): the error LitePal raises when it is
 * used before it has a context.
 */
public class GlobalException extends RuntimeException {

    public GlobalException(String errorMessage) {
        super(errorMessage);
    }
}
