/*
 * Claims push messages whose base type code is 8 and names LoginInvalidMessage as the class they
 * are converted to before handle is called; the handle body is empty.
 */
package app.push.listener;

import com.kk.thermometer.data.push.msg.BaseMessage;
import com.kk.thermometer.data.push.msg.LoginInvalidMessage;

public class LoginInvalidHandler implements MessageHandler<LoginInvalidMessage> {
    @Override
    public boolean accepts(BaseMessage baseMessage, String rawMessage) {
        return baseMessage.getType() == 8;
    }

    @Override
    public void handle(LoginInvalidMessage message) {
    }

    @Override
    public Class<LoginInvalidMessage> getMessageClass() {
        return LoginInvalidMessage.class;
    }

}
