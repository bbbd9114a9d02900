/*
 * Stand-in for app-icon badges (com.github.arturogutierrez:badges), not served: thrown where the
 * launcher shows no badge count.
 */
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {
}
