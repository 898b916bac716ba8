package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifica em uma classe com Anotação de Table que não será executado lazy load
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LazyLoadOff {
}
