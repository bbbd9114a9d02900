/*
 * Enum singleton that runs a BaseCommand with a parameter map and a ResultCallback, using either a
 * stored command or one passed in on each call.
 */
package cn.calsaza.function.command.base;

import cn.calsaza.callback.ResultCallback;

import java.util.Map;

public enum Control {

    /**
     * 实例
     */
    INSTANCE;

    /**
     * 命令
     */
    private BaseCommand command = null;

    /**
     * command starts as null, so setCommand must be called first or this throws
     * NullPointerException.
     */
    public void doCommand(Map<String, Object> params, ResultCallback callback) {
        command.execute(params, callback);
    }

    public void setCommand(BaseCommand command){
        this.command = command;
    }

    public void doCommand(BaseCommand baseCommand, Map<String, Object> params, ResultCallback callback) {
        baseCommand.execute(params, callback);
    }
}
