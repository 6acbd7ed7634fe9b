/*
 * Holds the data of one pending marking transaction, filled in through setters, and turns its date
 * into the Spanish name of the weekday. Only marcajeFecha can be read back, and the no-argument
 * QueDiaSemana needs it to be set first.
 */
package mineZa;

import java.sql.Connection;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/* Una transaccion de marcaje pendiente */
public class movMarcaje {

    private Connection cnPostgre;
    private int transaccion;
    private String controlAcceso;
    private String personal;
    private String codDispositivo;
    private int documentoId;
    private String sede;
    private int empresa;
    private int sucursal;
    private int area;
    private int unidadServicio;
    private int centroCosto;
    private int cargo;
    private int categoriaCargo;
    private String tipoMarcaje;
    /**
     * Kept as text; QueDiaSemana expects it to start with an ISO date.
     */
    private String marcajeFecha;
    private String marcajeHora;

    public void setCnPostgre(Connection cnPostgre) {
        this.cnPostgre = cnPostgre;
    }

    public void setTransaccion(int transaccion) {
        this.transaccion = transaccion;
    }

    public void setControlAcceso(String controlAcceso) {
        this.controlAcceso = controlAcceso;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public void setCodDispositivo(String codDispositivo) {
        this.codDispositivo = codDispositivo;
    }

    public void setDocumentoId(int documentoId) {
        this.documentoId = documentoId;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public void setSucursal(int sucursal) {
        this.sucursal = sucursal;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setUnidadServicio(int unidadServicio) {
        this.unidadServicio = unidadServicio;
    }

    public void setCentroCosto(int centroCosto) {
        this.centroCosto = centroCosto;
    }

    public void setCargo(int cargo) {
        this.cargo = cargo;
    }

    public void setCategoriaCargo(int categoriaCargo) {
        this.categoriaCargo = categoriaCargo;
    }

    public void setTipoMarcaje(String tipoMarcaje) {
        this.tipoMarcaje = tipoMarcaje;
    }

    public String getMarcajeFecha() {
        return marcajeFecha;
    }

    public void setMarcajeFecha(String marcajeFecha) {
        this.marcajeFecha = marcajeFecha;
    }

    public void setMarcajeHora(String marcajeHora) {
        this.marcajeHora = marcajeHora;
    }

    /* Dia de la semana en castellano; mes de 1 a 12 */
    public String QueDiaSemana(int anio, int mes, int dia) {
        // LocalDate.of rejects an impossible date, such as month 13 or February 30, with a
        // DateTimeException; otherwise the full weekday name in Spanish is returned, so 2023, 4, 7
        // gives viernes.
        return LocalDate.of(anio, mes, dia).getDayOfWeek()
                .getDisplayName(TextStyle.FULL, new Locale("es"));
    }

    /* Dia de la semana de marcajeFecha ("yyyy-MM-dd", con o sin la hora) */
    public String QueDiaSemana() {
        // Only the text before the first space is parsed, so 2024-02-28 08:15:00 becomes
        // 2024-02-28 and yields miércoles; a null marcajeFecha throws NullPointerException and any
        // other date format throws DateTimeParseException.
        LocalDate f = LocalDate.parse(marcajeFecha.split(" ")[0]);
        // Delegates to the three-argument form so both use the same locale and naming.
        return QueDiaSemana(f.getYear(), f.getMonthValue(), f.getDayOfMonth());
    }
}
