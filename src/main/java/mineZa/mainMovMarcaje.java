/*
 * Reads pending access-control transactions from PostgreSQL and, for each one, builds a movMarcaje
 * and prints the weekday results worked out from its date. main first sets up a daily log file,
 * then calls conectarseaBD_Postgre, which stores the connection in the static cnPostgre that main
 * later reads through getCnPostgre. Transactions are read only if the connection succeeded and
 * horarios returns a non-empty list, and at most 20 rows are handled per run. Counts are then
 * logged and the connection is closed.
 */
package mineZa;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class mainMovMarcaje {
    
    /**
     * Holds whatever conexionPostgres.conectar returned, possibly null, and stays null until
     * conectarseaBD_Postgre runs.
     */
    public static Connection cnPostgre;

    public static Connection getCnPostgre() {
        return cnPostgre;
    }

    public static void setCnPostgre(Connection cnPostgre) {
        mainMovMarcaje.cnPostgre = cnPostgre;
    }
    
    public static final Logger logger = Logger.getLogger(mainMovMarcaje.class);
    
    /* Conexion con la BD PostgreSQL */
    public static boolean conectarseaBD_Postgre() {
        boolean r = true;
        conexionPostgres conexion = new conexionPostgres();
        setCnPostgre(conexion.conectar());

        // A null connection is the only failure signal, so the result is false and cnPostgre stays
        // null; callers must check the returned flag before using getCnPostgre.
        if (getCnPostgre() == null) {
            r = false;
            logger.info("_ *** Conexion NO establecida con ACCESS ***\n");
            logger.error(conexion.getError());
        }
        return r;
    }

    
    public static void main(String[] args) {
        
        PatternLayout layout = new PatternLayout();
        // Each log line holds the level, date, logger name and method, then the message and a
        // newline.
        String conversionPattern = "[%p] %d %c %M - %m%n";
        layout.setConversionPattern(conversionPattern);

        // creates rolling file appender 
        DailyRollingFileAppender rollingAppender = new DailyRollingFileAppender();
        rollingAppender.setFile("logMineZa.log");
        // The quoted dot and date pattern roll the file once per day, and older files get a dot
        // and year-month-day appended to the name.
        rollingAppender.setDatePattern("'.'yyyy-MM-dd");
        rollingAppender.setLayout(layout);
        // The appender takes its file, date pattern and layout only when activateOptions is
        // called, so this call must come after the setters.
        rollingAppender.activateOptions();

        // configures the root logger
        Logger rootLogger = Logger.getRootLogger();
        rootLogger.setLevel(Level.DEBUG);

        rootLogger.addAppender(rollingAppender);
        
        // The connection is attempted before the start banner, so if it fails only the start and
        // end banners appear.
        boolean rst = conectarseaBD_Postgre();
        
        logger.info("--INICIO DE PROCESO: --");
        System.out.println("--INICIO DE PROCESO: --");

        if (rst) {

            // Only rows flagged 'N' are read, and the inner join drops any transaction whose
            // identification matches no personal row.
            String sentenciaTransacciones = "SELECT * FROM "
                    + "smn_control_acceso.smn_transacciones "
                    + "INNER JOIN smn_control_acceso.smn_personal "
                    + "ON smn_personal.psl_id_control_acceso = "
                    + "smn_transacciones.trn_identificacion "
                    + "WHERE smn_transacciones.trn_procesada = 'N'";
            
            Connection cn = getCnPostgre();
            
            horarios h = new horarios();
            // An empty schedule list skips reading transactions entirely and goes to the error
            // branch below.
            ArrayList<horarios> dias = h.listaHorarios(cn);
            int cSinEO = 0;
            
            if (dias.size() > 0) {
                
                try {
                    Statement sql = cn.createStatement();
                    ResultSet rs = sql.executeQuery(sentenciaTransacciones);
                    
                    int c = 0;
                    int fine = 0;
                    // limite de transacciones leidas por ejecucion
                    int limite = 20;
                    
                    // c counts rows read and is checked against limite at the end of each pass.
                    while (rs.next()) {
                         c++;
                        movMarcaje objMovMarcaje = new movMarcaje();
                        objMovMarcaje.setCnPostgre(cn);
                        
                        objMovMarcaje.setTransaccion(rs.getInt("smn_transacciones_id"));
                        objMovMarcaje.setControlAcceso(rs.getString("trn_identificacion"));
                        objMovMarcaje.setPersonal(rs.getString("psl_num_control"));
                        objMovMarcaje.setCodDispositivo(rs.getString("trn_dispositivo"));
                        // The document id is always set to 0 here rather than read from the row.
                        objMovMarcaje.setDocumentoId(0);
                        objMovMarcaje.setSede(rs.getString("trn_sede"));
                        objMovMarcaje.setEmpresa(rs.getInt("psl_empresa_rf"));
                        objMovMarcaje.setSucursal(rs.getInt("psl_sucursal_rf"));
                        objMovMarcaje.setArea(rs.getInt("psl_area_servicio_rf"));
                        objMovMarcaje.setUnidadServicio(rs.getInt("psl_unidad_servicio_rf"));
                        objMovMarcaje.setCentroCosto(rs.getInt("psl_centro_costo_rf"));
                        objMovMarcaje.setCargo(rs.getInt("psl_cargo_rf"));
                        objMovMarcaje.setCategoriaCargo(rs.getInt("psl_categoria_cargo_rf"));
                        objMovMarcaje.setTipoMarcaje(rs.getString("trn_tipo_marcaje"));
                        objMovMarcaje.setMarcajeFecha(rs.getString("trn_fecha_transaccion"));
                        objMovMarcaje.setMarcajeHora(rs.getString("trn_hora_transaccion"));
                        
                        String fechaCompleta = objMovMarcaje.getMarcajeFecha();
                        // The date is expected as year-month-day, optionally followed by a space
                        // and more text; only the part before the first space is kept. A value in
                        // any other form makes the split or parseInt throw, which jumps to the
                        // catch and abandons the remaining rows.
                        String [] array = fechaCompleta.split(" ");
                        String f = array[0];
                        
                        String [] array2 = f.split("-");
                        
                        int anioF = Integer.parseInt(array2[0]);
                        int mesF = Integer.parseInt(array2[1]);
                        int diaF = Integer.parseInt(array2[2]);
                        
                        // Day-of-week is computed once from the parsed parts and once with no
                        // arguments, and both results are printed on one line.
                        String s1 = objMovMarcaje.QueDiaSemana(anioF,mesF, diaF);
                        String s2 = objMovMarcaje.QueDiaSemana();

                        System.out.println("-----------------------------------------------------------");
                        System.out.println(fechaCompleta);
                        System.out.println("Salida1: " + s1 + " Salida2: " + s2);
                        
                        // The limit is checked after the row is handled, so with 35 pending rows
                        // the loop stops once c reaches 20 and the other 15 wait for a later run.
                        if (c == limite) {
                            break;
                        }
                    }
                    
                    logger.info("Cantidad de Transacciones leidas : " + c);
                    logger.info("Cantidad de Transacciones Procesadas : " + fine);
                    // The not-processed count, and the nested count of personal without an
                    // organizational structure, are logged only when positive.
                    if ((c - fine) > 0) {
                        logger.info("Cantidad de Transacciones NO Procesadas : " + (c - fine));
                        if ((cSinEO) > 0) {
                            logger.info("Cantidad de Personal sin psl_estructura_organizacional_rf :"
                                    + cSinEO);
                        }
                    }
                    rs.close();
                    sql.close();
                } catch (Exception e) {
                    // Any exception from the query, reading a column or parsing the date ends up
                    // here, and the summary counts above are not logged.
                    logger.info("_Ha ocurrido un error al leer los datos en la tabla 'smn_control_acceso.smn_transacciones'");
                    logger.error("ERROR: " + e);
                }

            } else {
                logger.error("No encontro horarios en la tabla 'smn_gip.smn_horarios'");
            }
            try {
                // Runs whenever the connection succeeded, whether or not schedules were found or
                // reading failed.
                cn.close();
            } catch (Exception e) {
                logger.error("ERROR: " + e);
            }
        }
        // The end banner is written even when the connection could not be made.
        System.out.println("--FIN DE PROCESO: --" + "\n");
        logger.info("--FIN DE PROCESO: --" + "\n");
    }
}
