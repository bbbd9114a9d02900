package cn.calsaza.thirdparty;

import cn.calsaza.function.command.base.CommandArgs;

/**
 * 空操作命令
 */
public class NoopCommand extends CommandArgs {
}
