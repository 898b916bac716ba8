package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica em uma classe com Anotação @Table que as tabelas relacionadas não terão DELETE CASCADE
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface DeleteCascadeOff {
}
