CREATE SCHEMA smn_control_acceso;
CREATE SCHEMA smn_gip;

CREATE TABLE smn_control_acceso.smn_transacciones (
    smn_transacciones_id serial PRIMARY KEY,
    trn_identificacion varchar(50),
    trn_dispositivo varchar(50),
    trn_sede varchar(50),
    trn_tipo_marcaje varchar(10),
    trn_fecha_transaccion timestamp,
    trn_hora_transaccion time,
    trn_procesada char(1)
);

CREATE TABLE smn_control_acceso.smn_personal (
    smn_personal_id serial PRIMARY KEY,
    psl_id_control_acceso varchar(50),
    psl_num_control varchar(50),
    psl_empresa_rf integer,
    psl_sucursal_rf integer,
    psl_area_servicio_rf integer,
    psl_unidad_servicio_rf integer,
    psl_centro_costo_rf integer,
    psl_cargo_rf integer,
    psl_categoria_cargo_rf integer
);

CREATE TABLE smn_gip.smn_horarios (
    smn_horarios_id serial PRIMARY KEY
);
