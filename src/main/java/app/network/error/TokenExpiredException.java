package app.network.error;

/**
 * Access token过期
 */
public class TokenExpiredException extends Exception {

}
