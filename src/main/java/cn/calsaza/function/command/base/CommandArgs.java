/*
 * Empty abstract base for command arguments; it bounds BaseCommand's T parameter.
 */
package cn.calsaza.function.command.base;

public abstract class CommandArgs {
}
