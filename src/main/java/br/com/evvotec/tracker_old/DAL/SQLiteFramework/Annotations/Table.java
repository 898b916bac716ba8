package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica uma classe como tabela
 * Para mapear uma classe para uma tabela existente, deve ser informado o nome da tabela
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String Name();
}
