package mineZa;

import java.sql.Connection;
import java.sql.DriverManager;

public class conexionPostgres {

    private String error;

    /* Abre la conexion con los valores de bd.url, bd.usuario y bd.clave; null si falla */
    public Connection conectar() {
        try {
            return DriverManager.getConnection(
                    System.getProperty("bd.url", "jdbc:postgresql://localhost:5432/mineza"),
                    System.getProperty("bd.usuario", "postgres"),
                    System.getProperty("bd.clave", ""));
        } catch (Exception e) {
            // Kept for getError, since callers only see null. A later successful call never clears
            // it, so it may hold an older failure.
            error = e.toString();
            return null;
        }
    }

    public String getError() {
        return error;
    }
}
