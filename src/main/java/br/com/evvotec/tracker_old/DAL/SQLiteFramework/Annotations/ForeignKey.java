package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica a coluna como chave estrangeira
 * Para relacionar duas tabelas, a foreign key deve ser anotado na classe com relacionamento
 * */
@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignKey {
    /**
     * Name has no default, so every use must supply it. Null defaults to false.
     */
    String Name();
    boolean Null() default false;
}
