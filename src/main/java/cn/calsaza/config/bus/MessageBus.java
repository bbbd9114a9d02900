/*
 * 网页桥接消息总线：各页面按 store 名称注册处理命令（同名后注册的替换先注册的），
 * post 把消息交给该 store 当前的命令，由命令读取消息参数并注册对应的网页处理。
 */
package cn.calsaza.config.bus;

import java.util.HashMap;
import java.util.Map;

import cn.calsaza.config.message.base.BaseMessage;
import cn.calsaza.function.util.Logger;
import cn.calsaza.thirdparty.bridge.base.WebCommand;

public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    /**
     * Maps a store name to its current command; a later register for the same store overwrites the
     * earlier entry, and every access goes through the instance lock.
     */
    private final Map<String, WebCommand> commands = new HashMap<>();

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String store, WebCommand command) {
        commands.put(store, command);
    }

    /**
     * The command is looked up under the lock but bindParams runs outside it, so a command may
     * register or post again without deadlocking; an unknown store is logged and the message is
     * dropped.
     */
    @SuppressWarnings("unchecked")
    public void post(String store, BaseMessage message) {
        WebCommand command;
        synchronized (this) {
            command = commands.get(store);
        }
        if (command == null) {
            Logger.e("MessageBus: no command registered for " + store);
            return;
        }
        command.bindParams(message);
    }
}
