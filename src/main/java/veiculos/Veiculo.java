/*
 * Veiculo holds one vehicle record of the current oficina and turns Swing form input into
 * instances, checking each field and showing Warn messages when a check fails. The check methods
 * return a new Veiculo built by the full constructor, which also fetches owner name, CPF and phone
 * through Cliente.getClienteById, or null; checkForDatabaseEasy may instead return an existing
 * one. insertIntoDatabase and updateInDatabase then bind the instance fields to the VEICULOS table
 * through the shared Main.con connection, scoped by the id of Main.EASY_OFICINA. Each database
 * call replaces Main.con and retries once when the driver reports a CommunicationsException.
 * Lookups by placa go through the in-memory list AllVeiculos.allVeiculos.
 */
package veiculos;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import documents.Placa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import warns.Warn;

import windowApp.Main;

public class Veiculo {

    /**
     * Key used by getVeiculoById and by the duplicate check, both with exact, case-sensitive
     * equals. The Cliente and eleven-argument constructors upper-case it, while the
     * single-argument constructor, the thirteen-argument constructor and setPlaca store it as
     * given.
     */
    private String placa;
    /**
     * Owner's client id. checkForDatabase only builds a vehicle when it is greater than zero, and
     * the full constructor uses it to look up the owner's details.
     */
    private int idDono;
    /**
     * Owner name, CPF and phone are copies taken from the Cliente at construction time, or passed
     * in directly by the thirteen-argument constructor. insertIntoDatabase and updateInDatabase do
     * not bind them, since they store only idDono.
     */
    private String nomeDono;
    private String cpfDono;
    private String telCelDono;
    private String marca;
    private String modelo;
    private String cor;
    private String anoModelo;
    private String motorizacao;
    /**
     * One-letter fuel code set by checkForDatabase: G, E, F, D, L, H, or Z when the label matches
     * none. It is written to COMBUSTIVEL as a one-character string.
     */
    private char combustivel;
    /**
     * In checkForDatabaseEasy this gets a fixed text rather than user input.
     */
    private String chassis;
    private String renavam;
    /**
     * Limited to 1000 characters by checkForDatabase; the constructors and setObs do not check it.
     */
    private String obs;
    // String de identificação
    private String complementoVeiculo;

    /**
     * Usado para acessar uma placa
     */
    public Veiculo(String placa) {
        this.placa = placa;
    }

    /**
     * Um veiculo para adicionar
     *
     * @param dono , {@link Cliente} dono do veiculo
     * @param placa , {@link Veiculo#placa}
     */
    public Veiculo(Cliente dono, String placa) {
        this.idDono = dono.getId();
        this.nomeDono = dono.getNome();
        this.telCelDono = dono.getTelCel1();
        this.placa = placa.toUpperCase();
    }

    /**
     * Usado para adicionar um Veiculo no banco de dados
     * Informações essesnciais ficam em 'Veiculos' e informação de dono ca em 'Cliente'
     *
     * @param anoModelo -> ano do modelo
     * @param motorizacao -> Ex: 1.0
     * @param chassis -> {@link Veiculo#chassis}
     * @param renavam -> {@link Veiculo#renavam}
     */
    public Veiculo(String placa, int idDono, String marca, String modelo, String cor, String anoModelo, String motorizacao, char combustivel, String chassis,
                    String renavam, String obs) {

        // Upper-casing here also covers checkForDatabaseEasy, which passes the placa text
        // unchanged.
        this.placa = placa.toUpperCase();
        this.idDono = idDono;
        this.marca = marca;
        this.modelo = modelo;
        this.cor = cor;
        this.anoModelo = anoModelo;
        this.motorizacao = motorizacao;
        this.combustivel = combustivel;
        this.chassis = chassis;
        this.renavam = renavam;
        this.obs = obs;
        // Built only by this constructor, from the fields just set. With modelo UNO, cor PRATA, an
        // empty motorizacao (as checkForDatabaseEasy passes) and anoModelo M, the text is "UNO
        // PRATA  M", with two spaces in the middle.
        this.complementoVeiculo = this.modelo + " " + this.getCor() + " " + this.getMotorizacao()  + " " + this.getAnoModelo();

        // If this lookup returns null, cliente.getCpf() throws NullPointerException, which is
        // caught. cpfDono then becomes an empty string, nomeDono and telCelDono stay null, and the
        // vehicle is still built.
        Cliente cliente = Cliente.getClienteById(idDono);
        try {
            this.cpfDono = cliente.getCpf();
            this.nomeDono = cliente.getNome();
            this.telCelDono = cliente.getTelCel1();
        } catch (NullPointerException npe) {
            System.out.println("ID DO DONO (cliente) NAO ENCONTRADO:" + idDono + ", PLACA: " + this.placa);
            this.cpfDono = "";
        }

    }

    /**
     * Takes owner name and CPF as given, with no Cliente lookup and no upper-casing of placa. obs,
     * telCelDono and complementoVeiculo stay null on objects built this way.
     */
    public Veiculo(String placa, int idDono, String nomeDono, String cpfDono, String marca, String modelo, String cor, String anoModelo, int kmDia, String motorizacao, char combustivel, String chassis, String renavam) {
        this.placa = placa;
        this.idDono = idDono;
        this.nomeDono = nomeDono;
        this.cpfDono = cpfDono;
        this.marca = marca;
        this.modelo = modelo;
        this.cor = cor;
        this.anoModelo = anoModelo;
        this.motorizacao = motorizacao;
        this.combustivel = combustivel;
        this.chassis = chassis;
        this.renavam = renavam;
    }

    /**
     * Linear scan that returns the first element whose placa equals the argument exactly, so a
     * lower-case or hyphenated argument finds nothing. Returns null when there is no match.
     */
    public static Veiculo getVeiculoById(String placa) {
        for (int x = 0; x < AllVeiculos.allVeiculos.size(); x++) {
            if (AllVeiculos.allVeiculos.get(x).getPlaca().equals(placa)) {
                return AllVeiculos.allVeiculos.get(x);
            }
        }
        return null;
    }

    /**
     * Verifica se o ID (Chassis) atende os requisitos de tamanho
     *
     * @return true -> sucesso
     */
    public static boolean checkChassisAsID(String chassis) {
        // Accepts 1 to 32 characters: a 17-character chassis passes, while an empty string or 33
        // characters fail.
        if (chassis.length() > 0 && chassis.length() <= 32) { // SUCESSO
            return true;
        } else { // FRACASSO
            return false;
        }
    }

    /**
     * Verifica se a PLACA LOUCA tem o tamanho certo
     *
     * @return true -> sucesso
     */
    public static boolean checkPlacaLouca(String placaLouca) {
        // Accepts 1 to 16 characters, so "ABC-1234" (8 characters) passes and an empty field
        // fails; no format is checked.
        if (placaLouca.length() > 0 && placaLouca.length() <= 16) { // SUCESSO
            return true;
        } else { // FRACASSO
            return false;
        }
    }

    /**
     * Checa se o usuário forneceu dados suficientes para adicionar um veiculo no banco
     * de Dados. Se não estiver editando, recusa uma placa já cadastrada.
     *
     * @return new Veiculo se sucesso
     */
    public static Veiculo checkForDatabase(JTextField placaTF, int idDono, JComboBox<String> marcaCB, JComboBox<String> modeloCB, 
                                           JComboBox<String> corCB, JComboBox<String> anoModeloCB,
                                           JTextField motorTF, JComboBox<String> combustivelCB, JTextField chassisTF, JTextField renavamTF, JTextArea obsTA, boolean editing, boolean enter) {
        /*
         * A placa deve ter formato valido ou o tipo da empresa deve ser 'EMPILHADEIRA'
         * (algumas oficinas aceitam placas de formato livre)
         */
        if (idDono > 0) {
            // Reached only when an owner is selected. The text is accepted when Placa.isValidPlaca
            // passes it outside the EMPILHADEIRA tipo, or when it has 1 to 32 characters under
            // that tipo. For oficinas whose id is 289, 200, 201 or 20, any text of 1 to 16
            // characters is also accepted, whatever the tipo.
            if ((Main.EASY_OFICINA.getTipo() != "EMPILHADEIRA" && Placa.isValidPlaca(placaTF.getText().toUpperCase())) || (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && checkChassisAsID(placaTF.getText().toUpperCase()))
                    || (Main.EASY_OFICINA.getIdOficina() == 289
                    && checkPlacaLouca(placaTF.getText().toUpperCase()))
                    || (Main.EASY_OFICINA.getIdOficina() == 200
                    && checkPlacaLouca(placaTF.getText().toUpperCase()))
                    || (Main.EASY_OFICINA.getIdOficina() == 201
                    && checkPlacaLouca(placaTF.getText().toUpperCase()))
                    || (Main.EASY_OFICINA.getIdOficina() == 20
                    && checkPlacaLouca(placaTF.getText().toUpperCase()))
             ) {

                // Upper-cased once here and reused for both the duplicate check and the new
                // Veiculo.
                String placa = placaTF.getText().toUpperCase();

                // checa se a placa já está cadastrada
                if (!editing) {
                    // Scans only the in-memory list, not the table. The check is skipped when
                    // editing, so a vehicle can keep its own placa. As in every check below that
                    // tests enter, a false enter returns null without any warning.
                    for (int x = 0; x < AllVeiculos.allVeiculos.size(); x++) {
                        if (AllVeiculos.allVeiculos.get(x).placa.equals(placa)) {
                            if (enter) {
                                Warn.warn("ESTA PLACA JÁ ESTÁ CADASTRADA", "ERROR");
                            }
                            return null;
                        }
                    }
                }

                // pegando e checando a marca
                String marca = ""; // marca
                try {
                    // A null selection makes toString throw NullPointerException, which the catch
                    // below handles with the same warning. The "TODAS AS MARCAS" entry counts as
                    // no brand chosen.
                    marca = marcaCB.getSelectedItem().toString();
                    if (marca.equals("TODAS AS MARCAS")) {
                        if (enter) {
                            Warn.warn("ESPECIFIQUE A MARCA D" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                        }
                        return null;
                    }
                } catch (NullPointerException npe) {
                    if (enter) {
                        Warn.warn("ESPECIFIQUE A MARCA D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                    }
                    return null;
                }

                // pegando e checando o modelo
                String modelo = ""; // modelo do carro
                try {
                    modelo = modeloCB.getSelectedItem().toString();
                    // Rejects an empty model text; a null selection goes to the catch below.
                    if (modelo.length() < 1 || modelo.isEmpty()) {
                        if (enter) {
                            Warn.warn("ESPECIFIQUE O MODELO D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                        }
                        return null;
                    }
                } catch (NullPointerException npe) {
                    if (enter) {
                        Warn.warn("ESPECIFIQUE O MODELO D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                    }
                    return null;
                }

                // pegando e checando a cor do carro
                String cor = corCB.getSelectedItem().toString();
                if (cor.equals(null)) {
                    if (enter) {
                        Warn.warn("ESPECIFIQUE A COR D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                    }
                    return null;
                }

                // pegando o ano modelo
                String anoModelo = anoModeloCB.getSelectedItem().toString();
                // Optional fields default to empty strings, so this path never hands null for them
                // to the constructor.
                String motorizacao = "";
                String chassis = "";
                String renavam = "";
                String obs = "";

                // pegando sobre a motorização
                try {
                    // Length is checked before upper-casing: 25 characters pass and 26 are
                    // rejected.
                    if (motorTF.getText().length() > 25) {
                        if (enter) {
                            Warn.warn("MOTORIZAÇÕO INVÁLIDA. MÁXIMO 25 CARACTERES.", "ERROR");
                        }
                        return null;
                    }
                    motorizacao = motorTF.getText().toUpperCase();
                } catch (Exception e) {
                    if (enter) {
                        Warn.warn("MOTORIZAÇÕO INVÁLIDA. MÁXIMO 25 CARACTERES.", "ERROR");
                    }
                    return null;
                }

                // pegando o combustivel
                char combustivel = ' '; // char q indica o tipo de combustivel
                // Maps the visible label to the stored code. Labels must match exactly, and any
                // other text falls through to 'Z'.
                if (combustivelCB.getSelectedItem().toString().equals("GASOLINA")) {
                    combustivel = 'G';
                } else if (combustivelCB.getSelectedItem().toString().equals("ETANOL")) {
                    combustivel = 'E';
                } else if (combustivelCB.getSelectedItem().toString().equals("FLEX")) {
                    combustivel = 'F';
                } else if (combustivelCB.getSelectedItem().toString().equals("DIESEL")) {
                    combustivel = 'D';
                } else if (combustivelCB.getSelectedItem().toString().equals("ELEÉTRICO")) {
                    combustivel = 'L';
                } else if (combustivelCB.getSelectedItem().toString().equals("HÍBRIDO")) {
                    combustivel = 'H';
                } else {
                    combustivel = 'Z'; // z por ser desconhecido.
                }

                // pegando o chassi
                try {
                    // Chassis gets no length or format check on this path.
                    chassis = chassisTF.getText().toUpperCase();
                } catch (Exception e) {
                    if (enter) {
                        Warn.warn("CHASSIS INVÁLIDO.", "ERROR");
                    }
                    return null;
                }

                // pegando sobre o renavam
                try {
                    renavam = renavamTF.getText().toUpperCase();
                    // Only an upper bound is enforced: 11 characters or fewer pass, including an
                    // empty field, and 12 are rejected.
                    if (renavam.length() > 11) {
                        if (enter) {
                            Warn.warn("O RENAVAM DEVE CONTER 11 CARACTERES.", "ERROR");
                        }
                        return null;
                    }
                } catch (Exception e) {
                    if (enter) {
                        Warn.warn("O RENAVAM INVÁLIDO.", "ERROR");
                    }
                    return null;
                }

                // pegando sobre as obs
                try {
                    obs = obsTA.getText().toUpperCase();
                    // Up to 1000 characters pass; 1001 are rejected with the count in the message.
                    // This warning, and the one in the catch below, is shown whether or not enter
                    // is set.
                    if (obs.length() > 1000) {
                        Warn.warn("AS OBSERVAÇÕES CONTÉ " + obs.length() + " CARACTERES.<br/>" +
                                "O MÁXIMO PERMITIDO É 1000 CARACTERES.",
                                "ERROR");
                        return null;
                    }
                } catch (Exception e) {
                    Warn.warn("CAMPO DE OBSERVAÇÕES INVÁLIDO.",
                            "ERROR");
                    return null;
                }

                // SUCESSO, cria um novo Veiculo
                Veiculo veiculo = new Veiculo(placa, idDono, marca, modelo, cor, anoModelo, motorizacao, combustivel, chassis, renavam, obs);
                return veiculo;
            } else {
                // Reached when the placa fails every accepted form in the condition above. The
                // message chooses A or E after EST from Main.SETTINGS.ARTIGO.
                if (enter) {
                    Warn.warn("PLACA INVÁLIDA.<br/>ALTERE A PLACA E TENTE NOVAMENTE PARA PODER ADICIONAR EST" +
                            (Main.SETTINGS.ARTIGO == "A" ? "A" : "E") + " " +Main.EASY_OFICINA.getTipo()+ ".",
                            "ERROR");
                }
            }
        } else {
            // No owner selected; unlike most checks, this warning is not gated by enter.
            Warn.warn("SELECIONE O DONO DEST" + (Main.SETTINGS.ARTIGO == "A" ? "A" : "E") +
                            " " + Main.EASY_OFICINA.getTipo() + " PARA PODER ADICIONA-LO.",
                    "PLEASE");
        }

        // Every failed check either ends here or returns null earlier, so null always means no
        // vehicle was built.
        return null;
    }
    
    /**
     * Cria um veiculo simples, para os clientes da Easy q não tem controle de ano, marca, modelo etc.
     * Se a placa já estiver cadastrada, retorna o veiculo existente.
     */
    public static Veiculo checkForDatabaseEasy(JTextField placaTF, int idDono, JComboBox<String> marcaCB, JComboBox<String> modeloCB, 
            JComboBox<String> corCB, JComboBox<String> anoModeloCB) {
         /*
         * A placa deve ter formato valido ou o tipo da empresa deve ser 'EMPILHADEIRA'
         */
        if ((Main.EASY_OFICINA.getTipo() != "EMPILHADEIRA" && Placa.isValidPlaca(placaTF.getText().toUpperCase())) || (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && checkChassisAsID(placaTF.getText().toUpperCase()))) {
            
            // checa se já tem uma placa cadastrada
            try {
                // Unlike checkForDatabase, the duplicate check here queries VEICULOS for this
                // oficina. A placa that is found is not an error: the method returns the in-memory
                // object, which is null when the list lacks it.
                String sql = "SELECT PLACA FROM VEICULOS WHERE ID_OFICINA = ? AND PLACA = ?";
                PreparedStatement st = Main.con.prepareStatement(sql);
                st.setLong(1, Main.EASY_OFICINA.getIdOficina());
                st.setString(2, placaTF.getText().toUpperCase());
                ResultSet rs;
                try {
                    // The retry below runs only once. A second failure, like any other exception
                    // in this block, is printed, and the method goes on to build a new Veiculo.
                    rs = st.executeQuery();
                } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                    // On a lost connection it reconnects and prepares the statement again on the
                    // new connection before rerunning it.
                    Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
                    st = Main.con.prepareStatement(sql);
                    st.setLong(1, Main.EASY_OFICINA.getIdOficina());
                    st.setString(2, placaTF.getText().toUpperCase());
                    rs = st.executeQuery();
                }
                
                // isBeforeFirst is true only when the result set has at least one row, so a match
                // is detected without reading it.
                if (rs.isBeforeFirst()) { // significa que já tem a placa cadastrada
                    st.close();
                    rs.close();
                    return Veiculo.getVeiculoById(placaTF.getText().toUpperCase());
                }
                
                st.close();
                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // pegando e checando a marca
            String marca = ""; // marca
            // The "TODAS AS MARCAS" entry counts as no brand chosen. This method has no enter
            // flag, so its warnings are always shown.
            marca = marcaCB.getSelectedItem().toString();
            if (marca.equals("TODAS AS MARCAS")) {
                    Warn.warn("VOCÊ NÃO ESPECIFICOU A MARCA D" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + ". VERIFIQUE ISSO E TENTE NOVAMENTE.", "ERROR");
                    return null;
            }
            
            // pegando e checando o modelo
            String modelo = ""; // modelo do carro
            try {
                modelo = modeloCB.getSelectedItem().toString();
                if (modelo.length() < 1 || modelo.isEmpty()) {
                    Warn.warn("VOCÊ NÃO ESPECIFICOU O MODELO D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ". VERIFIQUE ISSO E TENTE NOVAMENTE.", "ERROR");
                    return null;
                }
            } catch (NullPointerException npe) {
                Warn.warn("VOCÊ NÃO ESPECIFICOU O MODELO D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ". VERIFIQUE ISSO E TENTE NOVAMENTE.", "ERROR");
                return null;
            }
            
            // pegando e checando a cor do carro
            String cor = corCB.getSelectedItem().toString();
            if (cor.equals(null)) {
                Warn.warn("VOCÊ NÃO ESPECIFICOU A COR D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ". VERIFIQUE ISSO E TENTE NOVAMENTE.", "ERROR");
                return null;
            }
            
            // Taken without upper-casing; the constructor upper-cases it.
            String placa = placaTF.getText();
            
            String anoModelo = anoModeloCB.getSelectedItem().toString();
            // The " --- " entry counts as no year chosen; checkForDatabase accepts any year entry.
            if (anoModelo.equals(" --- ")) {
                Warn.warn("ESPECIFIQUE O ANO DO MODELO D" + Main.SETTINGS.ARTIGO + " "+ Main.EASY_OFICINA.getTipo() + ".", "ERROR");
                return null;
            }
            
            // Fields this form does not collect get fixed values: empty motorization, renavam and
            // obs, the unknown fuel code 'Z', and a fixed chassis text.
            String motorizacao = "";
            String chassis = "EASY OS";
            String renavam = "";
            String obs = "";
            char combustivel = 'Z';
            
            // SUCESSO, cria um novo Veiculo
            Veiculo veiculo = new Veiculo(placa, idDono, marca, modelo, cor, anoModelo, motorizacao, combustivel, chassis, renavam, obs);
            return veiculo;
        } else {
            Warn.warn("PLACA INVÁLIDA.<br/>ALTERE A PLACA E TENTE NOVAMENTE PARA PODER ADICIONAR EST" + (Main.SETTINGS.ARTIGO == "A" ? "A" : "E") + " " +Main.EASY_OFICINA.getTipo()+ ".", "ERROR");
        }
        return null;
    }

    /**
     * Inserts this vehicle as a new VEICULOS row for the current oficina, binding the twelve
     * placeholders in column order. Returns true once the update has run, and false, with the
     * stack trace printed, on any exception.
     */
    public boolean insertIntoDatabase() {

        try {
            String sql = "INSERT INTO VEICULOS (ID_OFICINA, PLACA, ID_DONO, MARCA, MODELO, COR, ANO_MODELO, MOTORIZACAO, COMBUSTIVEL, CHASSIS, RENAVAM, OBS_VEICULO) VALUES ("
                + "?, ?, ?, ?, " // oficina, placa, idDono, marca
                + "?, ?, ?, ?, ?, " // modelo, cor, ano modelo, motorizacao, combustivel
                + "?, ?, ?)"; //chassis, renavam, obs
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setLong(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, this.placa);
            st.setInt(3, this.idDono);
            st.setString(4, this.marca);
            st.setString(5, this.modelo);
            st.setString(6, this.cor);
            st.setString(7, this.anoModelo);
            st.setString(8, this.motorizacao);
            st.setString(9, String.valueOf(this.combustivel));
            st.setString(10, this.chassis);
            st.setString(11, this.renavam);
            st.setString(12, this.obs);
            
            try {
                // The SQL text is logged before the statement runs, so a log entry is made even
                // when the insert then fails.
                Thread log = new EasyLog(sql); //log
                log.run();
                st.executeUpdate();
            } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                // The Connect.prepara call below passes the values in the same order as the
                // placeholders, so any change to the column list must be mirrored there.
                Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
                // The retry prepares the statement again on the new connection; Main.con is
                // replaced for later calls.
                st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), this.placa, this.idDono, this.marca, this.modelo, this.cor, this.anoModelo, this.motorizacao, String.valueOf(this.combustivel), this.chassis, this.renavam, this.obs);
                // If this second attempt fails, the outer catch handles it and the method returns
                // false.
                st.executeUpdate();
            }
            
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    
    /**
     * Rewrites the row keyed by oficina id and oldPlaca with every field of this object, so a new
     * placa can be set while the old one still finds the row. Parameters 1 to 11 hold the new
     * values and 12 and 13 the key, the same order the retry passes to Connect.prepara.
     */
    public boolean updateInDatabase(String oldPlaca) {
        
        try {
            String sql = "UPDATE VEICULOS SET PLACA = ?,  ID_DONO = ?, MARCA = ?, " +
                    "MODELO = ?, COR = ?, ANO_MODELO = ?, " +
                    "MOTORIZACAO = ?, COMBUSTIVEL = ?, CHASSIS = ?, " +
                    "RENAVAM = ?, OBS_VEICULO = ? " +
                    "WHERE ID_OFICINA = ? AND PLACA = ?";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setString(1, this.placa);
            st.setInt(2, this.idDono);
            st.setString(3, this.marca);
            st.setString(4, this.modelo);
            st.setString(5, this.cor);
            st.setString(6, this.anoModelo);
            st.setString(7, this.motorizacao);
            st.setString(8, String.valueOf(this.combustivel));
            st.setString(9, this.chassis);
            st.setString(10, this.renavam);
            st.setString(11, this.obs);
            st.setLong(12, Main.EASY_OFICINA.getIdOficina());
            st.setString(13, oldPlaca);
            
            try {
                Thread log = new EasyLog(sql); // log
                log.run();
                st.executeUpdate();
            } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
                st = Connect.prepara(sql, this.placa, this.idDono, this.marca, this.modelo, this.cor, this.anoModelo, this.motorizacao, String.valueOf(this.combustivel), this.chassis, this.renavam, this.obs, Main.EASY_OFICINA.getIdOficina(), oldPlaca);
                st.executeUpdate();
            }
            
            // When the placa changed, service orders still referencing oldPlaca are repointed. For
            // example, oldPlaca ABC1234 with new placa ABC1D34 rewrites every VEICULO_REF of
            // ABC1234 for this oficina. This runs after the vehicle row update, so it is skipped
            // if that update throws.
            if (!this.getPlaca().equals(oldPlaca)) { // atualiza a placa em todas as OSs do veiculo
                sql = "UPDATE ORDENS_DE_SERVICO SET VEICULO_REF = ? "
                        + "WHERE ID_OFICINA = ? AND VEICULO_REF = ?";
                PreparedStatement atualizandoOSsSt = Main.con.prepareStatement(sql);
                atualizandoOSsSt.setString(1, this.placa);
                atualizandoOSsSt.setLong(2, Main.EASY_OFICINA.getIdOficina());
                atualizandoOSsSt.setString(3, oldPlaca);
                try {
                    atualizandoOSsSt.executeUpdate();
                    // Here the log call follows the execute, so nothing is logged when the first
                    // attempt fails.
                    Thread log = new EasyLog(sql); // log
                    log.run();
                } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                    Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
                    atualizandoOSsSt = Connect.prepara(sql, this.placa, Main.EASY_OFICINA.getIdOficina(), oldPlaca);
                    atualizandoOSsSt.executeUpdate();
                }
                atualizandoOSsSt.close();
            }
            st.close();
            return true;
        } catch (SQLIntegrityConstraintViolationException sqlicve) {
            Warn.warn("ESTA PLACA JÁ ESTÁ CADASTRADA", "ERROR");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;        
    }

    /**
     * Transforma uma placa com formato especial para o formato original do banco de Dados
     *
     * @param placaComHifen
     * @return string com formato original para correspoder o banco de dados
     */
    public static String getRawPlaca(String placaComHifen) {
        // Removes every space and hyphen: "ABC-1234" and "ABC 1234" both become "ABC1234".
        return placaComHifen.replace(" ", "").replace("-", "");
    }

    public String getPlaca() {
        return placa;
    }

    /**
     * Stores the value as given, without upper-casing, while getVeiculoById matches exactly.
     */
    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public int getIdDono() {
        return idDono;
    }

    /**
     * Changes only the id; the owner's name, CPF and phone are not refreshed from Cliente.
     */
    public void setIdDono(int idDono) {
        this.idDono = idDono;
    }

    public String getNomeDono() {
        return nomeDono;
    }

    public void setNomeDono(String nomeDono) {
        this.nomeDono = nomeDono;
    }

    public String getCpfDono() {
        return cpfDono;
    }

    public void setCpfDono(String cpfDono) {
        this.cpfDono = cpfDono;
    }

    public String getTelCelDono() {
        return telCelDono;
    }

    public void setTelCelDono(String telCelDono) {
        this.telCelDono = telCelDono;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getAnoModelo() {
        return anoModelo;
    }

    public void setAnoModelo(String anoModelo) {
        this.anoModelo = anoModelo;
    }

    public String getMotorizacao() {
        return motorizacao;
    }

    public void setMotorizacao(String motorizacao) {
        this.motorizacao = motorizacao;
    }

    public char getCombustivel() {
        return combustivel;
    }

    /**
     * Accepts any char, while checkForDatabase only produces G, E, F, D, L, H or Z.
     */
    public void setCombustivel(char combustivel) {
        this.combustivel = combustivel;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getRenavam() {
        return renavam;
    }

    /**
     * No length check here; the 11-character limit is enforced in checkForDatabase.
     */
    public void setRenavam(String renavam) {
        this.renavam = renavam;
    }

    public String getComplementoVeiculo() {
        return complementoVeiculo;
    }

    /**
     * complementoVeiculo is not rebuilt when modelo, cor, motorizacao or anoModelo change through
     * their setters, so after such a change this setter is the only way to bring it in line.
     */
    public void setComplementoVeiculo(String complementoVeiculo) {
        this.complementoVeiculo = complementoVeiculo;
    }

    public String getObs() {
        return obs;
    }

    /**
     * Not limited here; the 1000-character limit is enforced in checkForDatabase.
     */
    public void setObs(String obs) {
        this.obs = obs;
    }
}
