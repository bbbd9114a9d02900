/*
 * Base for commands that a caller runs with a parameter map. K is the ResultCallback result type,
 * and T is the CommandArgs instance kept in target for subclasses.
 */
package cn.calsaza.function.command.base;

import cn.calsaza.callback.ResultCallback;

import java.util.Map;

public abstract class BaseCommand<K, T extends CommandArgs> {

    /**
     * 目标
     */
    protected T target;

    protected BaseCommand(T args) {
        this.target = args;
    }

    /**
     * 执行命令
     *
     * @param params 参数
     */
    public abstract void execute(Map<String, Object> params, ResultCallback<K> callback);
}
