package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica o campo como coluna da tabela
 * Caso não seja informada, será o mesmo nome do campo
 * */
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnConfiguration {
    /**
     * Nullable defaults to true; set it to false to mark the column non-null.
     */
    String Name() default "";
    boolean Nullable() default true;
}
