/*
 * Integration tests that run mainMovMarcaje.main against a PostgreSQL database rebuilt before
 * every test, then check what it printed and what it appended to logMineZa.log. Each test seeds
 * rows through ejecutar, calls correrMain, and asserts on the salida and log fields, which
 * correrMain overwrites on every call.
 */
package mineZa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Before;
import org.junit.Test;

public class mainMovMarcajeTest {

    private String salida;
    private String log;

    @Before
    public void reiniciarBD() throws Exception {
        try (Connection cn = new conexionPostgres().conectar()) {
            // CASCADE drops both schemas with all their tables and rows, so each test starts from
            // the state defined by sql/esquema.sql.
            cn.createStatement().execute("DROP SCHEMA IF EXISTS smn_control_acceso, smn_gip CASCADE");
            // The whole script file is sent as one statement string.
            cn.createStatement().execute(new String(Files.readAllBytes(Paths.get("sql/esquema.sql")), "UTF-8"));
        }
    }

    private void ejecutar(String sentencia, Object... valores) throws Exception {
        try (Connection cn = new conexionPostgres().conectar();
                PreparedStatement ps = cn.prepareStatement(sentencia)) {
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters are numbered from 1, so the i-th value fills placeholder i + 1.
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * The time column is taken from fecha itself: 2024-02-28 08:15:00 is longer than 10
     * characters, so substring(11) gives 08:15:00, while a bare date such as 2023-04-07 gets
     * 00:00:00.
     */
    private void transaccion(String identificacion, String fecha, String procesada) throws Exception {
        ejecutar("INSERT INTO smn_control_acceso.smn_transacciones (trn_identificacion, trn_dispositivo, "
                + "trn_sede, trn_tipo_marcaje, trn_fecha_transaccion, trn_hora_transaccion, trn_procesada) "
                + "VALUES (?, 'D1', 'S1', 'E', CAST(? AS timestamp), CAST(? AS time), ?)",
                identificacion, fecha, fecha.length() > 10 ? fecha.substring(11) : "00:00:00", procesada);
    }

    private void horarioYPersonal() throws Exception {
        ejecutar("INSERT INTO smn_gip.smn_horarios DEFAULT VALUES");
        ejecutar("INSERT INTO smn_control_acceso.smn_personal VALUES (DEFAULT, ?, ?, 1, 2, 3, 4, 5, 6, 7)",
                "C100", "N100");
    }

    private void correrMain() throws Exception {
        File f = new File("logMineZa.log");
        // The size before the run marks where new log text starts, so only what this run writes is
        // read; a missing file counts as length 0.
        long inicio = f.length();
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            mainMovMarcaje.main(new String[0]);
        } finally {
            // Restored in finally so a failing main does not leave later output captured.
            System.setOut(original);
        }
        salida = out.toString();
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            byte[] b = new byte[(int) (r.length() - inicio)];
            r.seek(inicio);
            r.readFully(b);
            log = new String(b);
        }
    }

    @Test
    public void imprimePendientesConSuDiaDeSemana() throws Exception {
        horarioYPersonal();
        transaccion("C100", "2023-04-07", "N");
        transaccion("C100", "2024-02-28 08:15:00", "N");
        transaccion("C100", "2023-04-08", "S");
        // Only the two C100 rows marked N must be printed: the S row is already processed and C999
        // has no row in smn_personal.
        transaccion("C999", "2023-04-09", "N");
        correrMain();
        assertTrue(salida, salida.contains("2023-04-07 00:00:00\nSalida1: viernes Salida2: viernes\n"));
        assertTrue(salida, salida.contains("2024-02-28 08:15:00\nSalida1: miércoles Salida2: miércoles\n"));
        assertFalse(salida, salida.contains("2023-04-08") || salida.contains("2023-04-09"));
        assertTrue(log, log.contains("Cantidad de Transacciones leidas : 2\n"));
    }

    @Test
    public void leeComoMaximoVeintePorEjecucion() throws Exception {
        horarioYPersonal();
        // Twenty-five pending rows, for 2023-05-01 to 2023-05-25, of which the log must report
        // only 20 read.
        for (int i = 1; i <= 25; i++) {
            transaccion("C100", "2023-05-" + (i < 10 ? "0" + i : "" + i), "N");
        }
        correrMain();
        assertTrue(log, log.contains("Cantidad de Transacciones leidas : 20\n"));
    }

    @Test
    public void sinHorariosNoLeeTransacciones() throws Exception {
        ejecutar("INSERT INTO smn_control_acceso.smn_personal (psl_id_control_acceso) VALUES (?)", "C100");
        transaccion("C100", "2023-04-07", "N");
        correrMain();
        assertTrue(log, log.contains("No encontro horarios en la tabla 'smn_gip.smn_horarios'"));
        assertFalse(salida, salida.contains("Salida1"));
    }

    @Test
    public void sinConexionRegistraElError() throws Exception {
        System.setProperty("bd.url", "jdbc:postgresql://localhost:1/mineza");
        try {
            correrMain();
        } finally {
            // Cleared in finally so later tests connect with the default URL again.
            System.clearProperty("bd.url");
        }
        assertTrue(log, log.contains("Conexion NO establecida"));
        assertTrue(log, log.contains("PSQLException: Connection to localhost:1 refused"));
        assertTrue(log, log.contains("--INICIO DE PROCESO: --") && log.contains("--FIN DE PROCESO: --"));
    }
}
