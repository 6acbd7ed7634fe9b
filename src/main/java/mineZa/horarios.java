/*
 * Counts the rows of smn_gip.smn_horarios through the given connection by returning one new,
 * field-less horarios object per row.
 */
package mineZa;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class horarios {

    public static final Logger logger = Logger.getLogger(horarios.class);

    /* Un elemento por cada fila de smn_gip.smn_horarios */
    public ArrayList<horarios> listaHorarios(Connection cn) {
        ArrayList<horarios> lista = new ArrayList<horarios>();
        try {
            Statement sql = cn.createStatement();
            ResultSet rs = sql.executeQuery("SELECT * FROM smn_gip.smn_horarios");
            while (rs.next()) {
                lista.add(new horarios());
            }
            rs.close();
            sql.close();
        } catch (Exception e) {
            // On any failure the error is logged and the objects added before it are still
            // returned, possibly none.
            logger.info("_Ha ocurrido un error al leer los datos en la tabla 'smn_gip.smn_horarios'");
            logger.error("ERROR: " + e);
        }
        return lista;
    }
}
