package app.network.error;

/**
 * 需要登录
 */
public class LoginRequiredException extends Exception {

}
