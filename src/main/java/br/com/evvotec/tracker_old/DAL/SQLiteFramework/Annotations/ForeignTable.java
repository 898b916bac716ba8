package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica uma classe com @Table como tabela de relacionamento de outras tabelas
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignTable{
}
