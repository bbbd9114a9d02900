/*
 * Empty abstract base type; subclasses share only the type itself.
 */
package cn.calsaza.uikit.base;

public abstract class BaseComponent {
}
