package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Campo ignorado pelo framework de consulta e convertor
 * */
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteIgnore {
}
