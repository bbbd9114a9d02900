// Stand-in for Realm's module annotation (io.realm.annotations): marks a class as a set of model
// classes for the configuration; the in-memory store reads nothing from it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    boolean allClasses() default false;
}
