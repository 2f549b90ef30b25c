/*
 * Push message that adds nothing to the base fields, so only its class tells it apart.
 */
package com.kk.thermometer.data.push.msg;

public class LoginInvalidMessage extends BaseMessage {
}
