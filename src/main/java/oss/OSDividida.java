/*
 * Builds an A4 PDF for one service order or quote, putting parts, services, outsourced work and
 * other items in separate tables, each followed by its own subtotal. One joined query supplies the
 * order, vehicle, client and shop-settings fields, while the item lines and per-type subtotals
 * come from the in-memory ObsaTro object. After the header, client and vehicle blocks and the item
 * sections, the method writes the overall total with the order discount, the notes, the payments
 * (approved orders only), optional QR images and a signature block pinned near the page bottom. It
 * reads and may replace the shared connection Main.con, and reads Main.EASY_OFICINA and
 * Main.SETTINGS. Any exception is caught and printed, so the caller never learns that generation
 * failed.
 */
package oss;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;
import documents.Placa;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import money.Display;

import obsaTro.ObsaTro;

import qr_code.QRCodeGenerator;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Holds a single static method and no fields, so there is nothing to construct or initialise
 * before calling it.
 */
public class OSDividida {
    
    
    /**
     * Writes the PDF for os under Main.SETTINGS.PATH and, when abrirArquivo is true, opens it
     * afterwards. Item rows come only from os.getListaItensOSOV() and the per-type totals only
     * from os.getSubtotalKindFromListaItens, so unsaved edits to the item list do appear in the
     * PDF. Header data, discount, warranty and notes are read from the database row, so the order
     * must already be stored under os.getNumeroOSOV() for the current shop. The method returns
     * nothing and throws nothing.
     */
    public static void generatePDFOS(ObsaTro os, boolean abrirArquivo){
        
        // This number keys both queries and the file name. The printed order number, however, is
        // read back from the database column.
        int numeroDaOS = os.getNumeroOSOV();
        
        try {
            // The statement is created on the shared Main.con. The reconnect path below may
            // replace that connection for the rest of the program.
            Statement stOS = Main.con.createStatement();
            // The query joins the order to its vehicle by plate, the vehicle to its owner, and the
            // owner's shop to EASY_SETTINGS, with every join also matching ID_OFICINA so that data
            // from other shops cannot mix in. The shop id and order number are concatenated
            // straight into the SQL text. Columns are later read with table-qualified labels such
            // as "VEICULOS.MODELO", and some with bare labels such as "KM".
            String sql = "SELECT EASY_SETTINGS.OBS_PADRAO_OS, EASY_SETTINGS.OBS_PADRAO_ORCAMENTO, CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, VEICULOS.*, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA INNER JOIN EASY_SETTINGS ON CLIENTES.ID_OFICINA = EASY_SETTINGS.ID_OFICINA WHERE ORDENS_DE_SERVICO.ID_OFICINA = '"+Main.EASY_OFICINA.getIdOficina()+"' AND NUMERO_DA_OS = "+numeroDaOS;
            ResultSet rsOS;
            // A CommunicationsException is taken as a dropped connection. The code reconnects once
            // with Main.DBC, stores the new connection in Main.con, and retries the same query. If
            // the retry fails too, the outer catch prints the error and no PDF is produced.
            try {
                rsOS = stOS.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                stOS = Main.con.createStatement();
                rsOS = stOS.executeQuery(sql);
            }
            // Moves to the first row, and every later rsOS read uses that row. If no row matched,
            // the first getString call throws into the outer catch.
            rsOS.next();
            
            // Only items whose type is 'S', 'P', 'E' or 'O' are copied into the four section
            // lists. An item with any other type code gets no table row, and the original order is
            // kept within each list.
            ArrayList<Item> itemsForPDF = os.getListaItensOSOV();
            ArrayList<Item> servs = new ArrayList<>();
            ArrayList<Item> pecas = new ArrayList<>();
            ArrayList<Item> tercs = new ArrayList<>();
            ArrayList<Item> outros = new ArrayList<>();
            
            for (int x = 0; x < itemsForPDF.size(); x++) {
                if(itemsForPDF.get(x).getTipo() == 'S'){
                    servs.add(itemsForPDF.get(x));
                }else if(itemsForPDF.get(x).getTipo() == 'P'){
                    pecas.add(itemsForPDF.get(x));
                }else if(itemsForPDF.get(x).getTipo() == 'E'){
                    tercs.add(itemsForPDF.get(x));
                }else if(itemsForPDF.get(x).getTipo() == 'O'){
                    outros.add(itemsForPDF.get(x));
                }
            }

            // These stay null for quotes. They are only assigned and used inside the aprovado
            // branches, so both branches must test the same flag.
            Statement stRecebimentos = null;
            ResultSet rsRecebimentos = null;
            
            // The output folder is created on demand. The result of mkdirs is not checked, so a
            // folder that cannot be created only shows up when the PdfWriter fails.
            File testDir = new File(Main.SETTINGS.PATH);
            if (!testDir.isDirectory())
                testDir.mkdirs();
            // The name is "OS_", the number, then the vehicle model and filtered client name in
            // parentheses. For order 57 with model "S10/CD", the result is "OS_57 (S10-CD -
            // <filtered name>).pdf". Both slash kinds in the model become '-' so the model cannot
            // add folder levels, and String.valueOf turns a null model into "null". PATH is
            // prefixed without a separator, so it must already end with one.
            String fileName = "OS_" + numeroDaOS + " ("+String.valueOf(rsOS.getString("VEICULOS.MODELO")).replace('/', '-').replace('\\', '-')+" - "+FilterString.getOnlyDigitsLettersAndSpaces(rsOS.getString("CLIENTES.NOME_CLIENTE"))+").pdf";
            // Creating the writer opens the target file for writing and replaces any earlier PDF
            // of the same order. A file locked by another program makes this throw before any page
            // is written.
            PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
            PdfDocument pdfd = new PdfDocument(pdfw);
            pdfd.setDefaultPageSize(PageSize.A4);
            
            Document doc = new Document(pdfd);

            // Courier is monospaced, and the dot padding in the payment lines below depends on
            // every character having the same width.
            PdfFont font = PdfFontFactory.createFont("Courier");
            
            // The logo is loaded from LOGOIMG.JPG in the settings folder at a height of 52. For
            // shop id 100 it is loaded again and sized by width 220 instead.
            Image logotipo;
            try{
                logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(52);
                if (Main.EASY_OFICINA.getIdOficina() == 100) {
                    logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setWidth(220);
                }
            }catch(Exception e){
                // The fallback runs when the shop logo file cannot be read. Shop ids 34 and 65 get
                // their own bundled images, and every other shop gets the generic bundled image,
                // all at height 52.
                if (Main.EASY_OFICINA.getIdOficina() == 34) {
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/motorama.jpg"))).setHeight(52);
                }else if(Main.EASY_OFICINA.getIdOficina() == 65){
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/prost.jpg"))).setHeight(52);
                }else {
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(52);
                }
            }
            // The icon is appended after the mobile number only when the client's WhatsApp flag is
            // set.
            Image WHATSAPP = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/whatsapp8space.png")));
            // The shop header has two borderless columns, the logo at 10% and the name and address
            // at 90%, with a single rule underneath.
            Table cabecalhoMec = new Table(2);
            cabecalhoMec.setBorder(Border.NO_BORDER);
            cabecalhoMec.setBorderBottom(new SolidBorder(1));
            cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
            Cell logoCell = new Cell();
            logoCell.setBorder(Border.NO_BORDER);
            logoCell.setWidth(UnitValue.createPercentValue(10));
            Paragraph p = new Paragraph();
            p.add(logotipo);
            logoCell.add(p);
            
            Cell nomeEndereco = new Cell();
            nomeEndereco.setBorder(Border.NO_BORDER);
            nomeEndereco.setTextAlignment(TextAlignment.CENTER);
            nomeEndereco.setWidth(UnitValue.createPercentValue(90));
            p = new Paragraph(Main.EASY_OFICINA.getNomeFantasia());
            p.setFont(font).setBold();
            p.setFontSize(12);
            nomeEndereco.add(p);
            
            // Each header line ends with the platform line separator, so the three Text pieces
            // stack inside one paragraph.
            Text line1 = new Text(Main.SETTINGS.LINE1_HEADER + System.lineSeparator());
            Text line2 = new Text(Main.SETTINGS.LINE2_HEADER + System.lineSeparator());
            // The CNPJ line appears only when the shop document is non-empty, is not the
            // fourteen-zero value, and the hasShowCnpj setting is on. Otherwise an empty Text
            // keeps the paragraph structure unchanged.
            Text line3 = new Text((!Main.EASY_OFICINA.getCpfCnpj().isEmpty() && !Main.EASY_OFICINA.getCpfCnpj().equals("00000000000000") && Main.EASY_OFICINA.getEasySettings().hasShowCnpj()) ? "CNPJ.: "+Cnpj.beautifulFormatCnpj(Main.EASY_OFICINA.getCpfCnpj()) : "");
            p = new Paragraph().add(line1).add(line2).add(line3).setFont(font).setFontSize(10);
            nomeEndereco.add(p);
            
            cabecalhoMec.addCell(logoCell);
            cabecalhoMec.addCell(nomeEndereco);
            
            // The order line has three columns at 40/33/27 percent: number, date and time.
            Table cabecalhoOS = new Table(3).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100));
            Cell osN = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER); 
            Cell dataOS =  new Cell().setWidth(UnitValue.createPercentValue(33)).setBorder(Border.NO_BORDER); 
            Cell horaOS =  new Cell().setWidth(UnitValue.createPercentValue(27)).setBorder(Border.NO_BORDER);
            
            // An approval date of "1900-01-01" marks a record that is still a quote. Any other
            // date makes it an approved order, and this flag then selects the labels, dates,
            // notes, warranty text and payments section. A null approval date would throw here.
            boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");
            
            if (aprovado) {
                // Shop id 15 labels an approved order "NOTA DO CLIENTE". All other shops use
                // "ORDEM DE SERVIÇO".
                if (Main.EASY_OFICINA.getIdOficina() == 15) {
                    p = new Paragraph("NOTA DO CLIENTE: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
                }else{
                    p = new Paragraph("ORDEM DE SERVIÇO: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
                }
                osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(osN);
                
                // The MySQL-format approval date is converted by
                // DateFormatConverter.fromMySQLToBrazil, and the approval time is printed as
                // stored.
                p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))).setFont(font).setFontSize(11);
                dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(dataOS);
                
                p = new Paragraph("HORA: " + rsOS.getString("HORA_DA_APROVACAO")).setFont(font).setFontSize(11);
                horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(horaOS);
                
                // Payments are queried only for approved orders. Only records with OSOV = 'S'
                // whose reference is this order number are matched, oldest payment date first, so
                // the listed rows appear in chronological order.
                stRecebimentos = Main.con.createStatement();
                try {
                    rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC");
                } catch (CommunicationsException ce) {
                    // This uses the same single reconnect-and-retry as the main query and replaces
                    // Main.con again if needed.
                    Main.con = Connect.connect(Main.DBC);
                    stRecebimentos = Main.con.createStatement();
                    rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC");
                }
            } else {
                // A quote shows "ORÇAMENTO" with its creation date and time instead of the
                // approval fields.
                p = new Paragraph("ORÇAMENTO: " + rsOS.getString("ORDENS_DE_SERVICO.NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
                osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(osN);
                
                p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("ORDENS_DE_SERVICO.DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(11);
                dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(dataOS);
                
                p = new Paragraph("HORA: " + rsOS.getString("ORDENS_DE_SERVICO.HORA_DO_ORCAMENTO")).setFont(font).setFontSize(11);
                horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(horaOS);
            }
            
            // The client row has two columns, the name on the left and the mobile number on the
            // right, with 10-point margins above and below.
            Table clienteInfo = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setMarginTop(10).setMarginBottom(10);
/*cliente*/     
            String nomeCliente = rsOS.getString("CLIENTES.NOME_CLIENTE");
            // Names longer than 34 characters are cut to their first 34. A 40-character name
            // therefore prints only the first 34, which keeps it to the left half of the row.
            if(nomeCliente.length() > 34) nomeCliente = nomeCliente.substring(0, 34);
            p = new Paragraph("CLIENTE: " + nomeCliente).setFont(font).setFontSize(11).setBold();
            Cell clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER);
            clienteInfo.addCell(clienteCell);
/*celular*/
            String cel = rsOS.getString("CLIENTES.TELCEL1_CLIENTE");
            // Assumes an unformatted mobile number with at least 7 digits: a 2-digit area code, 5
            // digits, then the rest. For example, 11987654321 becomes (11) 98765-4321. A shorter
            // value is printed as it is.
            p = new Paragraph((cel.length() >= 7 ? "CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7) : "CEL.: " + cel)).setFont(font);
            p.setFontSize(11);
            
            // Only the stored value "1" counts as having WhatsApp. Any other value, or none,
            // leaves the icon out.
            if(rsOS.getString("CLIENTES.TELCEL1_WHATSAPP").equals("1"))
                p.add(WHATSAPP);
            // The cell sets the Courier font and size again, so the number and the icon share one
            // style.
            clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            clienteInfo.addCell(clienteCell);
            
            // The vehicle table has three columns, and cells fill it row by row. The first row
            // holds plate or chassis, make and model, and the second row holds colour, year and
            // odometer.
            Table carroInfo = new Table(3).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setMarginBottom(10);
            Cell carroCell;
            // For every shop type except "EMPILHADEIRA", the plate column is shown as a plate with
            // a hyphen after the third character. For example, "ABC1D23" becomes "ABC-1D23". A
            // value shorter than three characters would throw here.
            if(!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")){
                p = new Paragraph("PLACA: " + rsOS.getString("VEICULOS.PLACA").substring(0, 3) + "-" + rsOS.getString("VEICULOS.PLACA").substring(3));
                carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
                carroInfo.addCell(carroCell);
            }else{
                // For "EMPILHADEIRA" shops, the same PLACA column is printed unchanged under the
                // label "CHASSIS".
                p = new Paragraph("CHASSIS: " + rsOS.getString("VEICULOS.PLACA"));
                carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
                carroInfo.addCell(carroCell);
            }
            // The model cell also appends the engine field after a space. A null in either field
            // prints as "null".
            p = new Paragraph("MARCA: " + rsOS.getString("VEICULOS.MARCA"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);
            p = new Paragraph("MODELO: " + rsOS.getString("VEICULOS.MODELO") + " " + rsOS.getString("VEICULOS.MOTORIZACAO"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);
            p = new Paragraph("COR: " + rsOS.getString("VEICULOS.COR"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);
            p = new Paragraph("ANO: " + rsOS.getString("VEICULOS.ANO_MODELO"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);
            // For "EMPILHADEIRA" shops, the KM column is printed unchanged as hours ("HOR.").
            // Other shops print it as kilometres after FilterString.truncateAtChar with '.'. A
            // null KM shows "NÃO ESPECIFICADO" in both cases.
            String kmCorreto = "";
            if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
                kmCorreto = rsOS.getString("KM");
                p = new Paragraph("HOR.: " + ((rsOS.getString("KM") != null) ? kmCorreto : "NÃO ESPECIFICADO"));
            }else{
                kmCorreto = FilterString.truncateAtChar(rsOS.getString("KM"), '.', false);
                p = new Paragraph("KM: " + ((rsOS.getString("KM") != null) ? kmCorreto : "NÃO ESPECIFICADO"));
            }
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);
            
            // This one-column title sits above the items header.
            Table itensHeaderHeader = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell itensHeaderHeaderCell = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("DESCRITIVO DE PEÇAS E SERVIÇOS PRESTADOS").setBold().setTextAlignment(TextAlignment.CENTER).setFontSize(12)).setWidth(UnitValue.createPercentValue(100));
            itensHeaderHeader.addCell(itensHeaderHeaderCell);
/////////////////
            Table itensHeader = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            p = new Paragraph("TP").setFontSize(10);
            Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("DESCRIÇÃO").setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("GAR.").setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
            itensHeader.addCell(itensHeaderCell);
////////////////////

            doc.add(cabecalhoMec);
            // The fixed blocks are added in page order before any item section. After that,
            // sections are appended only for the types that have items.
            doc.add(cabecalhoOS);
            doc.add(clienteInfo);
            doc.add(carroInfo);
            doc.add(itensHeaderHeader);
            doc.add(itensHeader);
            
            // Each of the four subtotals comes from the order object, not from the rows printed
            // below. They are shown under their sections and later added together for the overall
            // subtotal, including the subtotals of types that have no section.
            BigDecimal totalPecas = os.getSubtotalKindFromListaItens('P');
            BigDecimal totalServicos = os.getSubtotalKindFromListaItens('S');
            BigDecimal totalTercs = os.getSubtotalKindFromListaItens('E');
            BigDecimal totalOutros = os.getSubtotalKindFromListaItens('O');
            
////ELEMENTOS DE PEÇAS
            Table itensPecas = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            for (int x = 0; x < pecas.size(); x++) {
                String tipo = String.valueOf(pecas.get(x).getTipo());
                p = new Paragraph(tipo).setFontSize(8);
                Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensPecas.addCell(itensCell);
                p = new Paragraph(pecas.get(x).getDescricao()).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                itensPecas.addCell(itensCell);
                // A warranty of 0 leaves the cell blank. Items without a warranty are covered by
                // the order-level warranty text in the notes.
                String garantia = "";
                if(pecas.get(x).getGarantia() != 0)     {
                    garantia = String.valueOf(pecas.get(x).getGarantia());
                }
                p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensPecas.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(pecas.get(x).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                itensPecas.addCell(itensCell);
                // Quantities are BigDecimal. A string ending in ".0" is shortened to its integer
                // part, so "3.0" prints as "3". "2.5" and "2.50" print as they are.
                String quantidade = String.valueOf(pecas.get(x).getQuantidade());
                if(quantidade.endsWith(".0")) quantidade = String.valueOf((int)pecas.get(x).getQuantidade().doubleValue());
                p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                itensPecas.addCell(itensCell);
                // The subtotal column is unit price times quantity before the discount. For
                // example, 12.50 × 4 prints 50.00 in this column.
                p = new Paragraph(Display.valorFormat((pecas.get(x).getValorUnitario().multiply(pecas.get(x).getQuantidade()).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensPecas.addCell(itensCell);
                // A zero discount leaves the cell blank. A discount of type '%' prints the raw
                // value followed by "%", such as "10%". Any other type prints the value as money.
                String desconto = "";
                if(pecas.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0){
                    if(pecas.get(x).getTipoDesconto() == '%'){
                        desconto = pecas.get(x).getValorDesconto()+"%";
                    }else{
                        desconto = Display.valorFormat(pecas.get(x).getValorDesconto().doubleValue(), false);
                    }
                }
                p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensPecas.addCell(itensCell);
                // The last column shows the item total as computed by Item.getTotalRealDoItem. It
                // can differ from the subtotal column by the discount.
                p = new Paragraph(Display.valorFormat(pecas.get(x).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensPecas.addCell(itensCell);
            }
            // Under each section, a two-column row leaves the left 60% empty and puts that type's
            // total in the right 40%, so totals line up with the overall totals block.
            Table todaAParteDeBaixoPecas = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesPecas = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOSPecas = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
        
            // The label cell is 55% and the value cell 45% of the totals column. The value is
            // right-aligned.
            Table totaisTablePecas = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            p = new Paragraph("TOTAL PEÇAS: ").setFontSize(10).setBold();
            Cell totaisCellPecas = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTablePecas.addCell(totaisCellPecas);
            p = new Paragraph(Display.valorFormat(totalPecas.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCellPecas = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTablePecas.addCell(totaisCellPecas);
            celulaQueRecebeATabelaDeTotaisDaOSPecas.add(totaisTablePecas);
        
            todaAParteDeBaixoPecas.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesPecas);
            todaAParteDeBaixoPecas.addCell(celulaQueRecebeATabelaDeTotaisDaOSPecas);
            // The section tables are always built, but they are added only when the type has at
            // least one item, so empty types take no space.
            if (pecas.size() > 0) {
                doc.add(itensPecas);
                doc.add(todaAParteDeBaixoPecas);
            }
////FIM DE ELEMENTOS DE PEÇAS
            
////ELEMENTOS DE SERVIÇOS
            Table itensServs = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font).setMarginTop(15).setMarginBottom(15);
            for (int x = 0; x < servs.size(); x++) {
                String tipo = String.valueOf(servs.get(x).getTipo());
                p = new Paragraph(tipo).setFontSize(8);
                Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensServs.addCell(itensCell);
                p = new Paragraph(servs.get(x).getDescricao()).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                itensServs.addCell(itensCell);
                String garantia = "";
                // A services item with warranty 0 also leaves the warranty cell blank.
                if(servs.get(x).getGarantia() != 0)
                    garantia = String.valueOf(servs.get(x).getGarantia());
                p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensServs.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(servs.get(x).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                itensServs.addCell(itensCell);
                // This applies the same ".0" trimming as the parts quantities.
                String quantidade = String.valueOf(servs.get(x).getQuantidade());
                if(quantidade.endsWith(".0")) quantidade = String.valueOf((int)servs.get(x).getQuantidade().doubleValue());
                p = new Paragraph(String.valueOf(quantidade)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                itensServs.addCell(itensCell);
                // This is the same pre-discount subtotal as in the parts rows: unit price times
                // quantity.
                p = new Paragraph(Display.valorFormat((servs.get(x).getValorUnitario().multiply(servs.get(x).getQuantidade()).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensServs.addCell(itensCell);
                String desconto = "";
                // This is the same discount display rule as for parts: blank when zero, percent
                // sign for '%', money otherwise.
                if(servs.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0){
                    if(servs.get(x).getTipoDesconto() == '%'){
                        desconto = servs.get(x).getValorDesconto()+"%";
                    }else{
                        desconto = Display.valorFormat(servs.get(x).getValorDesconto().doubleValue(), false);
                    }
                }
                p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensServs.addCell(itensCell);
                p = new Paragraph(Display.valorFormat((servs.get(x).getTotalRealDoItem().doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensServs.addCell(itensCell);
            }
            // The services total row uses the same 60/40 layout as the parts total.
            Table todaAParteDeBaixoServs = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesServs = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOSServs = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
            
            Table totaisTableServs = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            p = new Paragraph("TOTAL SERVIÇOS: ").setFontSize(10).setBold();
            Cell totaisCellServs = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTableServs.addCell(totaisCellServs);
            p = new Paragraph(Display.valorFormat(totalServicos.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCellServs = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTableServs.addCell(totaisCellServs);
            celulaQueRecebeATabelaDeTotaisDaOSServs.add(totaisTableServs);
        
            todaAParteDeBaixoServs.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesServs);
            todaAParteDeBaixoServs.addCell(celulaQueRecebeATabelaDeTotaisDaOSServs);
            // The services tables are added only when the list has at least one item.
            if (servs.size() > 0) {
                doc.add(itensServs);
                doc.add(todaAParteDeBaixoServs);
            }
////FIM DE ELEMENTOS DE SERVIÇOS

////ELEMENTOS DE TERCEIRIZADOS
            Table itensTercs = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            for (int x = 0; x < tercs.size(); x++) {
                String tipo = String.valueOf(tercs.get(x).getTipo());
                p = new Paragraph(tipo).setFontSize(8);
                Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensTercs.addCell(itensCell);
                p = new Paragraph(tercs.get(x).getDescricao()).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                itensTercs.addCell(itensCell);
                String garantia = "";
                if(tercs.get(x).getGarantia() != 0)     {
                    garantia = String.valueOf(tercs.get(x).getGarantia());
                }
                p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensTercs.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(tercs.get(x).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                itensTercs.addCell(itensCell);
                String quantidade = String.valueOf(tercs.get(x).getQuantidade());
                // This applies the same ".0" quantity trimming as the other sections.
                if(quantidade.endsWith(".0")) quantidade = String.valueOf((int)tercs.get(x).getQuantidade().doubleValue());
                p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                itensTercs.addCell(itensCell);
                p = new Paragraph(Display.valorFormat((tercs.get(x).getValorUnitario().multiply(tercs.get(x).getQuantidade()).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensTercs.addCell(itensCell);
                String desconto = "";
                // This applies the same three-way discount display as the other sections.
                if(tercs.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0){
                    if(tercs.get(x).getTipoDesconto() == '%'){
                        desconto = tercs.get(x).getValorDesconto()+"%";
                    }else{
                        desconto = Display.valorFormat(tercs.get(x).getValorDesconto().doubleValue(), false);
                    }
                }
                p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensTercs.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(tercs.get(x).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensTercs.addCell(itensCell);
            }
            // The outsourced total row uses the same 60/40 layout as the other section totals.
            Table todaAParteDeBaixoTercs = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesTercs = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOSTercs = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
        
            Table totaisTableTercs = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            // The outsourced and other totals are printed without bold, unlike the parts and
            // services totals.
            p = new Paragraph("TOTAL TERCEIR.: ").setFontSize(10);
            Cell totaisCellTercs = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTableTercs.addCell(totaisCellTercs);
            p = new Paragraph(Display.valorFormat(totalTercs.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCellTercs = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTableTercs.addCell(totaisCellTercs);
            celulaQueRecebeATabelaDeTotaisDaOSTercs.add(totaisTableTercs);
        
            todaAParteDeBaixoTercs.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesTercs);
            todaAParteDeBaixoTercs.addCell(celulaQueRecebeATabelaDeTotaisDaOSTercs);
            // The outsourced section is added only when at least one 'E' item exists.
            if (tercs.size() > 0) {
                doc.add(itensTercs);
                doc.add(todaAParteDeBaixoTercs);
            }
////FIM DE ELEMENTOS DE TERCEIRIZADOS

////ELEMENTOS DE OUTROS
            Table itensOutros = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            for (int x = 0; x < outros.size(); x++) {
                String tipo = String.valueOf(outros.get(x).getTipo());
                p = new Paragraph(tipo).setFontSize(8);
                Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensOutros.addCell(itensCell);
                p = new Paragraph(outros.get(x).getDescricao()).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                itensOutros.addCell(itensCell);
                String garantia = "";
                if(outros.get(x).getGarantia() != 0)     {
                    garantia = String.valueOf(outros.get(x).getGarantia());
                }
                p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensOutros.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(outros.get(x).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                itensOutros.addCell(itensCell);
                String quantidade = String.valueOf(outros.get(x).getQuantidade());
                // This applies the same ".0" quantity trimming as the other sections.
                if(quantidade.endsWith(".0")) quantidade = String.valueOf((int)outros.get(x).getQuantidade().doubleValue());
                p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                itensOutros.addCell(itensCell);
                p = new Paragraph(Display.valorFormat((outros.get(x).getValorUnitario().multiply(outros.get(x).getQuantidade()).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensOutros.addCell(itensCell);
                String desconto = "";
                // This applies the same discount display rule as the other sections.
                if(outros.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0){
                    if(outros.get(x).getTipoDesconto() == '%'){
                        desconto = outros.get(x).getValorDesconto()+"%";
                    }else{
                        desconto = Display.valorFormat(outros.get(x).getValorDesconto().doubleValue(), false);
                    }
                }
                p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensOutros.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(outros.get(x).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensOutros.addCell(itensCell);
            }
            // The other-items total row uses the same 60/40 layout as the other section totals.
            Table todaAParteDeBaixoOutros = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesOutros = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOSOutros = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
        
            Table totaisTableOutros = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            // The label is not bold here either, matching the outsourced total.
            p = new Paragraph("TOTAL OUTROS: ").setFontSize(10);
            Cell totaisCellOutros = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTableOutros.addCell(totaisCellOutros);
            p = new Paragraph(Display.valorFormat(totalOutros.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCellOutros = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTableOutros.addCell(totaisCellOutros);
            celulaQueRecebeATabelaDeTotaisDaOSOutros.add(totaisTableOutros);
        
            todaAParteDeBaixoOutros.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesOutros);
            todaAParteDeBaixoOutros.addCell(celulaQueRecebeATabelaDeTotaisDaOSOutros);
            // The other-items section is added only when at least one 'O' item exists.
            if (outros.size() > 0) {
                doc.add(itensOutros);
                doc.add(todaAParteDeBaixoOutros);
            }
////FIM DE ELEMENTOS DE OUTROS

            Table todaAParteDeBaixo = new Table(2).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
        
            // This two-column table holds three rows: subtotal, discounts and total.
            Table totaisTable = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            p = new Paragraph("SUBTOTAL: ").setFontSize(10);
            Cell totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);
            // The subtotal is the sum of the four type subtotals. For example, parts 300.00 plus
            // services 150.00 plus zero for the rest prints 450.00.
            p = new Paragraph(Display.valorFormat(totalPecas.add(totalServicos).add(totalTercs).add(totalOutros).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);
            
            // The discount label is always shown. Its value cell below holds "-----" when the
            // order has no discount.
            p = new Paragraph("DESCONTOS: ").setFontSize(10);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);
            
            // DESCONTO_OS is stored as text and may use a comma, so "10,5" is read as 10.5 through
            // a double. A non-numeric value throws into the outer catch.
            BigDecimal descontoDaOS = BigDecimal.valueOf(Double.parseDouble(rsOS.getString("DESCONTO_OS").replace(",", ".")));
            // This is the same four-way sum as the printed subtotal. It is kept as a value because
            // both the percentage discount and the final total need it.
            BigDecimal totalDaOSPreDescontos = totalPecas.add(totalServicos).add(totalTercs).add(totalOutros);    

            // "-----" is the default when the discount is zero, and the branch below replaces it.
            p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            // For a '%' discount, the stored percentage is turned into an amount: total / 100 ×
            // percentage. With 450.00 and 10, that is 4.50 × 10 = 45.00. The printed text still
            // shows the raw stored value with "%".
            if(descontoDaOS.compareTo(BigDecimal.valueOf(0)) != 0){
                if(rsOS.getString("TIPO_DESCONTO_OS").equals("%")){
                    descontoDaOS = totalDaOSPreDescontos.divide(BigDecimal.valueOf(100)).multiply(descontoDaOS);
                    p = new Paragraph("- "+rsOS.getString("DESCONTO_OS")+"%").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                }else{
                    p = new Paragraph("- "+Display.valorFormat(descontoDaOS.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                }
            }
            // This cell carries whichever discount text the branch above chose.
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);
            
            p = new Paragraph("TOTAL:").setBold().setFontSize(11);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);
            
            // The total subtracts the discount amount, either fixed or derived from the
            // percentage. For example, 450.00 − 45.00 = 180.00 would not hold, so take it plainly:
            // 450.00 − 45.00 = 405.00. With no discount it equals the subtotal.
            BigDecimal totalCalculadoCerto = totalDaOSPreDescontos.subtract(descontoDaOS);
            // The bold total uses valorFormat with true, unlike every other amount in the
            // document, which passes false.
            p = new Paragraph(Display.valorFormat(totalCalculadoCerto.doubleValue(), true)).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(11);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);
            
            celulaQueRecebeATabelaDeTotaisDaOS.add(totaisTable);
            
            todaAParteDeBaixo.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes);
            todaAParteDeBaixo.addCell(celulaQueRecebeATabelaDeTotaisDaOS);
            
            // The notes title starts with a newline, which adds space below the totals.
            Paragraph obs = new Paragraph("\nOBSERVAÇÕES").setUnderline().setFont(font).setFontSize(10);
            // Both note paragraphs start empty, so they can always be added to the notes cell even
            // when there is no text.
            Paragraph obsPadraoOS = new Paragraph("").setFontSize(10);
            Paragraph obsContent = new Paragraph("").setFontSize(10);
            // Approved orders use the shop's standard order note, and quotes use the standard
            // quote note. An empty setting adds no standard note.
            if(aprovado){
                if (!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS").isEmpty()) {
                    obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS")).setFont(font).setFontSize(10);
                }
            }else{
                if (!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO").isEmpty()) {
                    obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO")).setFont(font).setFontSize(10);
                }
            }
            // OBS_OS is read inside a try because a null column makes equals throw. The trailing
            // "\n" puts a blank line before the validity or warranty text.
            try {
                if (!rsOS.getString("OBS_OS").equals("")) {
                    obsContent = new Paragraph("- " + rsOS.getString("OBS_OS") + "\n").setFont(font).setFontSize(10);
                }
            } catch (NullPointerException e) {
                //não faz nada, apenas evita o erro e deixa o obsContent vazio
            }
            // The notes cell spans the full width and receives the standard note, the order's own
            // note and the validity or warranty line, in that order.
            Cell obsCell = new Cell().add(obs).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
            if(!aprovado){
                // A quote gets a validity line only when the shop validity is above zero. The
                // expiry is the quote date plus that many days, so a quote made on day D with 15
                // days of validity expires on D + 15. If validity is zero, an empty paragraph is
                // added to the notes.
                p = new Paragraph("").setFontSize(10);
                if(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() > 0){
                    LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DO_ORCAMENTO")).plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento());
                    p = new Paragraph("- A VALIDADE DESTE ORÇAMENTO É DE " + Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() +" DIAS, EXPIRANDO NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
                }    

            }else{  
                // GARANTIA_OS is stored as text and parsed as an integer, so a non-numeric value
                // throws into the outer catch. When it is positive, the expiry is the approval
                // date plus that many days. An order approved on day D with 90 days expires on D +
                // 90.
                if(Integer.parseInt(rsOS.getString("GARANTIA_OS")) > 0){
                    LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO")).plusDays(Integer.parseInt(rsOS.getString("GARANTIA_OS")));
                    p = new Paragraph("- AS PEÇAS OU SERVIÇOS QUE NÃO TÊM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA É DE " + rsOS.getString("GARANTIA_OS") + " DIAS, E EXPIRAM NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
                }else{
                    // With no order-level warranty, an empty paragraph keeps the notes cell
                    // contents consistent with the other branches.
                    p = new Paragraph("").setFontSize(10);
                }
            }
            if(!obsPadraoOS.isEmpty()) obsCell.add(obsPadraoOS);
            obsCell.add(obsContent);
            obsCell.add(p);

            // The single-cell table justifies the notes text across the page width.
            Table obsTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
            obsTable.addCell(obsCell);
            
            // The payment title and payment list take 55% of the width. Both tables are always
            // added to the document, and for quotes they stay empty.
            Table headerRecebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setMarginTop(5);
            Table recebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setFont(font).setMarginBottom(5);
            
            // The payments section exists only for approved orders, which are also the only case
            // where rsRecebimentos was assigned.
            if (aprovado) {
                p = new Paragraph("PAGAMENTOS REALIZADOS").setFont(font).setUnderline().setFontSize(10);
                Cell recebimentosCell = new Cell().add(p).setBorder(Border.NO_BORDER);
                headerRecebimentos.addCell(recebimentosCell);
                
                // Each row's amount is parsed into valorRecebido and added to totalRecebido. For
                // an order with no payments, the total stays 0.
                BigDecimal valorRecebido = BigDecimal.valueOf(0);
                BigDecimal totalRecebido = BigDecimal.valueOf(0);
                
                // Rows arrive oldest first, so each payment line is added in date order.
                while (rsRecebimentos.next()) {
                    // The loop copies every character of TIPO_PAGAMENTO, so
                    // tipoPagamentoSemMaquininha ends up equal to the stored payment type.
                    String tipoPagamentoSemMaquininha = "";
                    String formaPagamento = rsRecebimentos.getString("TIPO_PAGAMENTO");
                    for (int x = 0; x < formaPagamento.length(); x++) {
                        tipoPagamentoSemMaquininha += formaPagamento.charAt(x);
                    }
                    // The left padding depends on the raw stored text length. The string starts as
                    // one space and grows while shorter than 5 minus that length. A raw "50" gets
                    // 3 spaces, and a raw "1500.00" keeps 1.
                    String spaces = " ";
                    while (spaces.length() < 5 - rsRecebimentos.getString("VALOR_RECEBIDO").length()) {
                        spaces += " ";
                    }
                    // The stored amount may use a comma decimal and is read through a double, in
                    // the same way as the order discount.
                    valorRecebido = BigDecimal.valueOf(Double.parseDouble(rsRecebimentos.getString("VALOR_RECEBIDO").replace(",", ".")));
                    String valorRecebidoString = spaces + Display.valorFormat(valorRecebido.doubleValue(), false);
                    //preenche com pontos para alinhar os valores na fonte monoespaçada
                    spaces = " ";
                    // Dots are added while the padding is shorter than 32 minus the type length
                    // plus the padded amount length. For "PIX" (3 characters) and a 9-character
                    // amount, the padding grows to 20 characters, one space and 19 dots, before
                    // the final space.
                    while (spaces.length() < 32 - (tipoPagamentoSemMaquininha.length() + valorRecebidoString.length())) {
                        spaces += ".";
                    }
                    spaces += " ";
                    // The date keeps characters 0–5 and everything from index 8 onward of the
                    // converted date. For a ten-character day/month/four-digit-year string, this
                    // keeps day, month and the last two year digits. The line reads: short date, "
                    // - ", type, dot padding, "R$ ", amount.
                    p = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10);
                    // For shop ids 257 and 263, the same line is rebuilt in red. The text is
                    // identical and only the colour changes.
                    if(Main.EASY_OFICINA.getIdOficina() == 257 || Main.EASY_OFICINA.getIdOficina() == 263){
                        p = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10).setFontColor(ColorConstants.RED);
                    }
                    // The total received is the sum of every listed payment. It is needed below to
                    // work out the open balance.
                    totalRecebido = totalRecebido.add(valorRecebido);
                    Cell dataTipo = new Cell().add(p).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER);
                    recebimentos.addCell(dataTipo);
                }
                
                // This cell wraps the payment title and list, but the tables themselves are also
                // added to the document directly.
                Cell celulaQueRecebeATabelaDeRecebimentos = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
                celulaQueRecebeATabelaDeRecebimentos.add(headerRecebimentos);
                celulaQueRecebeATabelaDeRecebimentos.add(recebimentos);
                
                // The open balance is shown only for orders not marked as settled and only when
                // total minus received is above zero. Paying 100.00 of 405.00 leaves 305.00 open,
                // while overpaying or paying exactly adds no row.
                if(!os.isQuitada()){
                    //é 33 espaços para o lado do data Cell
                    BigDecimal emAberto = totalCalculadoCerto.subtract(totalRecebido);
                    // The padding here depends on the length of the BigDecimal balance string, not
                    // on a raw column. The dot fill below targets 33 characters minus the padded
                    // amount length, to line up with the payment rows, which start with a date.
                    String spaces = " ";
                    while(spaces.length() < 5 - String.valueOf(emAberto).length()){
                        spaces += " ";
                    }
                    String emAbertoString = spaces + Display.valorFormat(emAberto.doubleValue(), false);
                    spaces = " ";
                    while(spaces.length() < 33 - emAbertoString.length()){
                        spaces+=".";
                    }
                    spaces += " ";
                    Paragraph emAbrt = new Paragraph("EM ABERTO:" + spaces + "R$ " + emAbertoString).setFontSize(10);
                    // The top border draws a rule between the payment rows and the open balance.
                    Cell emAbrtCell = new Cell().add(emAbrt).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1));
                    if(emAberto.compareTo(BigDecimal.valueOf(0))>0)
                        recebimentos.addCell(emAbrtCell);
                }
                // Both payment objects are closed only in the approved branch, which is the only
                // branch that opens them.
                stRecebimentos.close();
                rsRecebimentos.close();
            }
            
            
            // Both image tables are always created, but each is added to the document only when
            // its own condition is met.
            Table qrCodeTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
            Table qrDiegoTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
            // Shop id 36 gets an extra bundled QR image at a height of 100 in a table 60% wide.
            if(Main.EASY_OFICINA.getIdOficina() == 36){
                qrDiegoTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
                
                Image qrDiegoIMG = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/qrOficina36.jpg"))).setHeight(100);
                
                Paragraph qrDiegoParagraph = new Paragraph();
                qrDiegoParagraph.add(qrDiegoIMG);
                
                Cell qrDiegoCell = new Cell().add(qrDiegoParagraph).setBorder(Border.NO_BORDER);
                qrDiegoTable.addCell(qrDiegoCell);
            }
            Table visto;
            // With the QR setting on, a QR code for the vehicle plate is generated first. The
            // image is then read from PATH + "QR_CODES\\" + formatted plate + ".jpg", so the
            // generator must have written exactly that file. The backslash separator assumes a
            // Windows path.
            if (Main.EASY_OFICINA.getEasySettings().hasQrCode()) {
                QRCodeGenerator.generateQRCodeImgFromString(rsOS.getString("VEICULOS.PLACA"), 0, 0, false, false);
                Image qrCodeIMG = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "QR_CODES\\" + Placa.beautifulFormatPlaca(rsOS.getString("VEICULOS.PLACA")) + ".jpg")).setHeight(100);

                Paragraph qrCodeParagraph = new Paragraph();
                qrCodeParagraph.add(qrCodeIMG);

                Cell qrCodeCell = new Cell().add(qrCodeParagraph).setBorder(Border.NO_BORDER);
                qrCodeTable.addCell(qrCodeCell);

                // The signature block is pinned at the bottom margin with an absolute position. It
                // is drawn there on the current page no matter where the flowing content ended,
                // and is narrower (80%) when a QR code is printed.
                visto = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(80));
                visto.setWidth(UnitValue.createPercentValue(100)).setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(80));
                // The block is a 2×2 grid. The first row has "VISTO:" at 60% and a signature line
                // at 40%, and the second row has an empty cell and the client's full, untruncated
                // name under the line.
                Paragraph vst = new Paragraph("VISTO:").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
                Cell escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
                visto.addCell(escritoVisto);
                Paragraph linha = new Paragraph("________________________________").setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
                Cell addToVistoTable = new Cell().add(linha).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
                visto.addCell(addToVistoTable);
                vst = new Paragraph("").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
                escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
                visto.addCell(escritoVisto);
                Paragraph nomeParaAssinar = new Paragraph(rsOS.getString("CLIENTES.NOME_CLIENTE")).setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
                addToVistoTable = new Cell().add(nomeParaAssinar).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
                visto.addCell(addToVistoTable);
            } else {
                // Without a QR code, the same 2×2 signature grid is pinned at full width.
                visto = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
                visto.setWidth(UnitValue.createPercentValue(100)).setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(100));
                Paragraph vst = new Paragraph("VISTO:").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
                Cell escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
                visto.addCell(escritoVisto);
                Paragraph linha = new Paragraph("________________________________").setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
                Cell addToVistoTable = new Cell().add(linha).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
                visto.addCell(addToVistoTable);
                vst = new Paragraph("").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
                escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
                visto.addCell(escritoVisto);
                Paragraph nomeParaAssinar = new Paragraph(rsOS.getString("CLIENTES.NOME_CLIENTE")).setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
                addToVistoTable = new Cell().add(nomeParaAssinar).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
                visto.addCell(addToVistoTable);
            }
            
            // The closing blocks are added in page order: totals, notes, payment title, payments,
            // then the optional QR tables and the pinned signature block.
            doc.add(todaAParteDeBaixo);
            doc.add(obsTable);
            doc.add(headerRecebimentos);
            doc.add(recebimentos);
            // Shop id 36 adds its QR table, built above, at this point.
            if(Main.EASY_OFICINA.getIdOficina() == 36) {
                doc.add(qrDiegoTable);
            }
            // The check must match the one above, because qrCodeTable only holds an image when the
            // QR setting was on.
            if (Main.EASY_OFICINA.getEasySettings().hasQrCode()) {
                doc.add(qrCodeTable);
            }
            // The signature block is added last. Its fixed position keeps it at the bottom of the
            // page it lands on.
            doc.add(visto);
            // Closing the document finishes the layout and writes the PDF to disk. The file is
            // incomplete until this call returns.
            doc.close();
            
            // The main statement and result set are released only after the document is done,
            // since rsOS is read until the signature block.
            stOS.close();
            rsOS.close();
            
            // The finished file is opened by running "explorer" with its full path, which relies
            // on the Windows shell. A failure to start it is printed by the catch below.
            if(abrirArquivo){
                ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName);
                pb.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
