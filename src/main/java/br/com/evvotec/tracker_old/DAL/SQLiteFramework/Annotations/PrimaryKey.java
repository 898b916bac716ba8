package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica o campo como chave primária da tabela
 **/
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
    /**
     * Defaults to true, so a key that is not auto-increment must set this to false.
     */
    boolean autoIncrement() default true;
}
