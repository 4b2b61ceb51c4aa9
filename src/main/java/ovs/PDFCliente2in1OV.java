/*
 * Turns one sale order into a two-copy A4 PDF and can open it afterwards. The order row, the
 * client's name and phone, and, for an approved order, its payment rows come from the database
 * through the shared Main.con connection. The line items and the per-kind subtotals come from the
 * TalmeNia object. Each layout table is built once and then placed in both the customer copy and
 * the workshop copy, so a change to any shared table shows up in both. Main.SETTINGS gives the
 * output folder and header lines, and Main.EASY_OFICINA gives the workshop ID, trade name and
 * quote validity.
 */
package ovs;

import com.itextpdf.io.image.ImageDataFactory;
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

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import money.Display;

import talmeNia.TalmeNia;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Holds one static method and no state; all shared state lives in the static fields of Main.
 */
public class PDFCliente2in1OV {
    
    /**
     * Builds one A4 PDF holding two copies of the sale order: a customer copy in the normal flow
     * and a workshop copy pinned to the bottom of the same page with a signature line. The file is
     * written under Main.SETTINGS.PATH as ORDEM_DE_VENDA_<number>.pdf and replaces any earlier
     * file of that name. An exception inside is printed and thrown on, so the caller does not take
     * the PDF as made.
     */
    public static void generatePDFOVHalfSheet(TalmeNia ov, boolean abrirArquivo) throws Exception{
        
        // The order number is used both to pick the database row and to name the output file, so
        // it must match the row the TalmeNia object was loaded from.
        int numeroDaOV = ov.getNumeroOSOV();
        
        try{
            
            // Main.con is a static connection shared across the application, and the reconnect
            // branches below may replace it.
            Statement stOV = Main.con.createStatement();
            ResultSet rsOV;
            
            try{
                // The client join matches on both the client ID and the workshop ID. Both sides
                // must belong to the current workshop for the row to come back.
                rsOV = stOV.executeQuery("SELECT CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, ORDENS_DE_VENDA.* FROM ORDENS_DE_VENDA INNER JOIN CLIENTES ON ORDENS_DE_VENDA.ID_CLIENTE = CLIENTES.ID_CLIENTE AND ORDENS_DE_VENDA.ID_OFICINA = CLIENTES.ID_OFICINA WHERE ORDENS_DE_VENDA.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND NUMERO_DA_OV = " + numeroDaOV);
            }catch (CommunicationsException ce) {
                // On a dropped connection Main.con is replaced, and the retry runs on stOV created
                // again from the new connection.
                Main.con = Connect.connect(Main.DBC);
                // The new statement replaces stOV, so the stOV.close() near the end closes the
                // statement that actually produced rsOV.
                stOV = Main.con.createStatement();
                rsOV = stOV.executeQuery("SELECT CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, ORDENS_DE_VENDA.* FROM ORDENS_DE_VENDA INNER JOIN CLIENTES ON ORDENS_DE_VENDA.ID_CLIENTE = CLIENTES.ID_CLIENTE AND ORDENS_DE_VENDA.ID_OFICINA = CLIENTES.ID_OFICINA WHERE ORDENS_DE_VENDA.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND NUMERO_DA_OV = " + numeroDaOV);
            }
            
            // Moves to the first matching row. Every later rsOV.getString call reads that row, up
            // to the close near the end.
            rsOV.next();
            
            // Items are taken from the in-memory order rather than from the database. The table
            // therefore shows whatever the caller has loaded, saved or not.
            ArrayList<Item> itemsForPDF = ov.getListaItensOSOV();
            
            // These stay null unless the order is approved. They are only read inside the later
            // aprovado branch, which is the only place they are assigned.
            Statement stRecebimentos = null;
            ResultSet rsRecebimentos = null;
            
            String fileName;
            PdfWriter pdfw;
            PdfDocument pdfd;
            Document doc;
            Cell cell;
            Cell ovN, dataOV;
            Cell ovNInterno, dataOVInterno;
            Paragraph p, obs;
            
            // Creates the output folder, including any missing parents, before PdfWriter tries to
            // open a file inside it.
            File testDir = new File(Main.SETTINGS.PATH);
            if (!testDir.isDirectory()) {
                testDir.mkdirs();
            }
            
            // A fixed name per order number, so generating the same order again overwrites the
            // earlier PDF.
            fileName = "ORDEM_DE_VENDA_" + numeroDaOV + ".pdf";
            // The file name is appended straight to PATH with no separator, so PATH has to end
            // with one for the file to land inside the folder.
            pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
            pdfd = new PdfDocument(pdfw);
            pdfd.setDefaultPageSize(PageSize.A4);
            doc = new Document(pdfd);
            
            PdfFont font;
            // Courier is monospaced. The dot-leader padding built for payment lines further down
            // counts characters, and it only lines up because every character has the same width.
            font = PdfFontFactory.createFont("Courier");
            
            Image logotipo;
            try{
               // A workshop logo file in the output folder takes priority. Any failure to load it
               // falls through to the image bundled with the application, so a missing logo never
               // stops the PDF.
               logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(45.0F);
            }catch (Exception e) {
               logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(45.0F);
            }
            
            Cell logoCell, nomeEndereco;
            
            
            // The customer-copy header has two columns: the logo cell (10%) and a nested table.
            // The nested table stacks the trade name and address lines above the order number and
            // date row.
            Table cabecalhoMec = new Table(2)
                    .setBorder(Border.NO_BORDER)
                    .setBorderBottom(new SolidBorder(1));
            cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
            
            logoCell = new Cell()
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(10));
            
            p = new Paragraph();
            p.add(logotipo);
            logoCell.add(p);
                    
            Table nomeEnderecoEDadosDaOS = new Table(1)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100));
            nomeEndereco = new Cell()
                    .setBorder(Border.NO_BORDER)
                    .setTextAlignment(TextAlignment.LEFT)
                    .setWidth(UnitValue.createPercentValue(100));
            
            Text line1;
            Text line2;

            p = new Paragraph(Main.EASY_OFICINA.getNomeFantasia());
            p.setFont(font)
                    .setBold().setFontSize(10);
            nomeEndereco.add(p);
            
            // Each configured header line ends with the platform line separator, so the two lines
            // print on separate rows inside one paragraph.
            line1 = new Text(Main.SETTINGS.LINE1_HEADER_HALF + System.lineSeparator());
            line2 = new Text(Main.SETTINGS.LINE2_HEADER_HALF + System.lineSeparator());
            p = new Paragraph().add(line1).add(line2).setFont(font).setFontSize(8);
            nomeEndereco.add(p);
            
                    
            
            // Holds the order number on the left and the approval or creation date on the right.
            // Which texts appear depends on aprovado.
            Table cabecalhoOV = new Table(2)
                    .setBorder(Border.NO_BORDER)
                    .setBorderBottom(new SolidBorder(1))
                    .setWidth(UnitValue.createPercentValue(100));
            
            ovN = new Cell()
                    .setWidth(UnitValue.createPercentValue(50))
                    .setBorder(Border.NO_BORDER);
            
            dataOV = new Cell()
                    .setWidth(UnitValue.createPercentValue(50))
                    .setBorder(Border.NO_BORDER);
            
            // The order counts as approved when DATA_DA_VENDA differs from the fixed value
            // compared here. This flag then selects the header wording, decides whether payments
            // are fetched and listed, and chooses between the quote-validity note and the warranty
            // note.
            boolean aprovado = !rsOV.getString("DATA_DA_VENDA").equals("1900-01-01");
            
            if(aprovado){
                
                p = new Paragraph("ORDEM DE VENDA: " + rsOV.getString("NUMERO_DA_OV")).setFont(font).setFontSize(11).setBold();
                ovN.add(p).setTextAlignment(TextAlignment.LEFT);
                ovN.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOV.addCell(ovN);
                

                p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("DATA_DA_VENDA"))).setFont(font).setFontSize(11);
                dataOV.add(p).setTextAlignment(TextAlignment.RIGHT);
                dataOV.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOV.addCell(dataOV);
                
                //////RECUPERA TODOS OS PAGAMENTOS REGISTRADOS PARA A OV////////
                
                stRecebimentos = Main.con.createStatement();
                
                try{
                    rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV_REF = " + numeroDaOV + " AND OSOV = 'V' ORDER BY DATA_RECEBIMENTO ASC");
                }catch (CommunicationsException ce) {
                    // Same reconnect pattern as the order query: a new connection replaces
                    // Main.con, and the query is retried once on a fresh statement.
                    Main.con = Connect.connect(Main.DBC);
                    stRecebimentos = Main.con.createStatement();
                    rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV_REF = " + numeroDaOV + " AND OSOV = 'V'  ORDER BY DATA_RECEBIMENTO ASC");
                }
                
            }else{
                // A quote that has not been approved gets a different title and shows its creation
                // date instead of an approval date.
                p = new Paragraph("ORÇAMENTO PRÉ-VENDA: " + rsOV.getString("ORDENS_DE_VENDA.NUMERO_DA_OV")).setFont(font).setFontSize(11).setBold();
                ovN.add(p).setTextAlignment(TextAlignment.LEFT);
                ovN.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOV.addCell(ovN);
                

                p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("ORDENS_DE_VENDA.DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(11);
                dataOV.add(p).setTextAlignment(TextAlignment.RIGHT);
                dataOV.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOV.addCell(dataOV);
                
            }
            
            // Wraps the name and address cell and the order header so both stack in the single
            // column of nomeEnderecoEDadosDaOS, to the right of the logo.
            cell = new Cell().add(nomeEndereco).setBorder(Border.NO_BORDER);
            Cell cabecalhoOSCell = new Cell().add(cabecalhoOV).setBorder(Border.NO_BORDER);
            
            nomeEnderecoEDadosDaOS.addCell(cell);
            nomeEnderecoEDadosDaOS.addCell(cabecalhoOSCell);
            
            Cell nomeEnderecoEDadosDaOSCell = new Cell().add(nomeEnderecoEDadosDaOS).setBorder(Border.NO_BORDER);
            
            cabecalhoMec.addCell(logoCell);
            cabecalhoMec.addCell(nomeEnderecoEDadosDaOSCell);
            
            
            // The workshop-copy header leaves out the logo and the workshop name to save height.
            // It keeps only the order number and the date, both left-aligned.
            Table cabecalhoOVInterno = new Table(3)
                    .setBorder(Border.NO_BORDER)
                    .setBorderBottom(new SolidBorder(1))
                    .setWidth(UnitValue.createPercentValue(100));
            
            // A fixed 15-point height keeps this header compact, so the workshop copy fits in the
            // lower part of the page.
            ovNInterno = new Cell()
                    .setWidth(UnitValue.createPercentValue(50))
                    .setBorder(Border.NO_BORDER)
                    .setHeight(15);
            
            dataOVInterno = new Cell()
                    .setWidth(UnitValue.createPercentValue(50))
                    .setBorder(Border.NO_BORDER)
                    .setHeight(15);
            
            if(aprovado){
                
                p = new Paragraph("ORDEM DE VENDA: " + rsOV.getString("NUMERO_DA_OV")).setFont(font).setFontSize(11).setBold();
                ovNInterno.add(p).setTextAlignment(TextAlignment.LEFT);
                ovNInterno.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOVInterno.addCell(ovNInterno);
                

                p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("DATA_DA_VENDA"))).setFont(font).setFontSize(11);
                dataOVInterno.add(p).setTextAlignment(TextAlignment.LEFT);
                dataOVInterno.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOVInterno.addCell(dataOVInterno);
                
            }else{
                
                p = new Paragraph("ORÇAMENTO PRÉ-VENDA: " + rsOV.getString("NUMERO_DA_OV")).setFont(font).setFontSize(11).setBold();
                ovNInterno.add(p).setTextAlignment(TextAlignment.LEFT);
                ovNInterno.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOVInterno.addCell(ovNInterno);
                

                p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(12);
                dataOVInterno.add(p).setTextAlignment(TextAlignment.LEFT);
                dataOVInterno.setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOVInterno.addCell(dataOVInterno);
                
            }
            
            // One row with the client name on the left and the phone on the right. The same table
            // object is later placed in both copies.
            Table clienteInfo = new Table(2)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100));
            
            String nomeCliente = rsOV.getString("CLIENTES.NOME_CLIENTE");
            // Names longer than 28 characters are cut to keep the row on one line; a 35-character
            // name prints only its first 28. The signature line further down uses the full name.
            if (nomeCliente.length() > 28) {
                nomeCliente = nomeCliente.substring(0, 28);
            }
            
            p = new Paragraph("CLIENTE: " + nomeCliente + " (N" + (char)186 + " " + rsOV.getString("CLIENTES.ID_CLIENTE") + ")")
                    .setFont(font)
                    .setFontSize(8)
                    .setBold();
            
            Cell clienteCell = new Cell()
                    .add(p)
                    .setTextAlignment(TextAlignment.LEFT)
                    .setBorder(Border.NO_BORDER)
                    .setHeight(9);
            
            clienteInfo.addCell(clienteCell);
            
            String cel = rsOV.getString("CLIENTES.TELCEL1_CLIENTE");
                    
            // The phone is assumed to have at least 7 digits, with the area code first. For
            // example, 11987654321 prints as (11) 98765-4321. A shorter value is printed as it is.
            p = new Paragraph((cel.length() >= 7 ? "CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7) : "CEL.: " + cel))
                    .setFont(font)
                    .setFontSize(8);
            
            // Right-aligned so the phone sits at the far edge, opposite the client name.
            clienteCell = new Cell()
                    .add(p)
                    .setTextAlignment(TextAlignment.RIGHT)
                    .setBorder(Border.NO_BORDER)
                    .setFont(font).setFontSize(8)
                    .setHeight(9);
            
            clienteInfo.addCell(clienteCell);
            
            Table itensHeaderHeader = new Table(1)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100))
                    .setFont(font);
            
            // The eight heading widths are 3+36+3+15+3+15+10+15, which adds up to 100%. Each item
            // row below uses the same widths, so the headings line up with the data columns. The
            // negative top margin pulls the headings up against the row above.
            Table itensHeader = new Table(8)
                    .setBorder(Border.NO_BORDER)
                    .setBorderBottom(new SolidBorder(1))
                    .setBorderTop(new SolidBorder(1))
                    .setWidth(UnitValue.createPercentValue(100))
                    .setFont(font)
                    .setMarginTop(-9);
            
            p = new Paragraph("Nº").setFontSize(8);
            Cell itensHeaderCell = new Cell().add(p)
                    .setFont(font).setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(3))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("DESCRIÇÃO").setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(36))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("GAR.").setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(3))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(15))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(3))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(15))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(10))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
            itensHeaderCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(15))
                    .setHeight(9);
            itensHeader.addCell(itensHeaderCell);
            
            // These flags are set while items are written. The totals table adds its outsourced
            // and other-items rows only when at least one item of that kind is present.
            boolean putTerc = false;
            boolean putOutros = false;
            
            Table itens = new Table(8)
                    .setBorder(Border.NO_BORDER)
                    .setBorderBottom(new SolidBorder(1))
                    .setWidth(UnitValue.createPercentValue(100))
                    .setFont(font);
        
            // Subtotals per item kind ('P', 'S', 'E', 'O') come from the order object. Their sum
            // at the discount step is the amount the order-level discount applies to.
            BigDecimal totalPecas = ov.getSubtotalKindFromListaItens('P');
            BigDecimal totalServicos = ov.getSubtotalKindFromListaItens('S');
            BigDecimal totalTerc = ov.getSubtotalKindFromListaItens('E');
            BigDecimal totalOutros = ov.getSubtotalKindFromListaItens('O');
            
            // item1 advances together with x and is the index actually used. After the loop it
            // equals the number of items, which tells the padding loop how many blank rows are
            // still needed.
            int item1 = 0;
            
            for (int x = 0; x < itemsForPDF.size(); x++, item1++) {
                
                String tipo = String.valueOf(itemsForPDF.get(item1).getTipo());
                // Items of kind 'E' are shown with the letter T in the first column, and they also
                // turn on the outsourced-total row.
                if (tipo.equals("E")) {
                    tipo = "T";
                    putTerc = true;
                }
                if (tipo.equals("O")) {
                    putOutros = true;
                }
                
                // Each item adds exactly eight cells, one per heading column, so the eight-column
                // table wraps to a new row per item.
                p = new Paragraph(tipo).setFontSize(8);
                Cell itensCell = new Cell().add(p).setFont(font)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph(itemsForPDF.get(item1).getDescricao()).setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(36))
                        .setHeight(9);
                itens.addCell(itensCell);
                String garantia = "";
                // A warranty of 0 leaves the cell blank rather than printing 0.
                if (itemsForPDF.get(item1).getGarantia() != 0) {
                    garantia = String.valueOf(itemsForPDF.get(item1).getGarantia());
                }
                p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(itemsForPDF.get(item1).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
                String quantidade = String.valueOf(itemsForPDF.get(item1).getQuantidade());
                if (quantidade.endsWith(".0")) {
                    quantidade = String.valueOf(itemsForPDF.get(item1).getQuantidade().doubleValue());
                }
                p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                // The subtotal column is unit value times quantity before any discount; 2 units at
                // 15 show 30. The final column shows getTotalRealDoItem, the item total the order
                // object reports.
                p = new Paragraph(Display.valorFormat(itemsForPDF.get(item1).getValorUnitario().multiply(itemsForPDF.get(item1).getQuantidade()).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
                String desconto = "";
                // A zero discount leaves the cell blank. A nonzero one prints the raw value with a
                // percent sign when the item's discount type is '%', and a formatted money value
                // otherwise.
                if (itemsForPDF.get(item1).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0) {
                    if (itemsForPDF.get(item1).getTipoDesconto() == '%') {
                        desconto = itemsForPDF.get(item1).getValorDesconto() + "%";
                    } else {
                        desconto = Display.valorFormat(itemsForPDF.get(item1).getValorDesconto().doubleValue(), false);
                    }
                }
                p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(10))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph(Display.valorFormat(itemsForPDF.get(item1).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
            }
            
            // Pads the item table with blank rows up to 12, so both copies keep the same height
            // whatever the item count; 5 items get 7 blank rows. With 12 or more items this loop
            // adds nothing and the table grows instead.
            for(;item1 < 12; item1++){
                
                p = new Paragraph("").setFontSize(8).setHeight(9);
                Cell itensCell = new Cell().add(p).setFont(font)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(36))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(3))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p).setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(10))
                        .setHeight(9);
                itens.addCell(itensCell);
                p = new Paragraph("").setFontSize(8).setHeight(9);
                itensCell = new Cell().add(p)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(15))
                        .setHeight(9);
                itens.addCell(itensCell);
            }
            
            
            // The lower block splits 60/40: the left cell holds the payment list for approved
            // orders, and the right cell holds the totals.
            Table todaAParteDeBaixo = new Table(2)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100))
                    .setFont(font);

            Cell observacoesEPagamentosParaEconomizarEspacoVertical = new Cell()
                    .setWidth(UnitValue.createPercentValue(60))
                    .setFont(font)
                    .setBorder(Border.NO_BORDER);
            
            Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell()
                    .setWidth(UnitValue.createPercentValue(40))
                    .setFont(font)
                    .setBorder(Border.NO_BORDER);
            
            // For a quote this table stays empty and is never added, so the left cell of the lower
            // block is left blank.
            Table recebimentos = new Table(1)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100))
                    .setFont(font);
            
            
            if(aprovado){
                
                /////TABELA PAGAMENTOS/////////////////////////////////////////
                
                Paragraph headerRecebimentos = new Paragraph("PAGAMENTOS REALIZADOS").setFont(font).setUnderline().setFontSize(8);
                
                // valorRecebido holds the current payment; totalRecebido accumulates all payments
                // and is later subtracted from the order total to get the open balance.
                BigDecimal valorRecebido = BigDecimal.valueOf(0);
                BigDecimal totalRecebido = BigDecimal.valueOf(0);
                
                // The first row of the payment list is its own underlined title, so the title and
                // the payment lines share one table.
                p = new Paragraph("PAGAMENTOS REALIZADOS").setFontSize(8).setUnderline();
                Cell dataTipo = new Cell().add(p).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setHeight(9);
                recebimentos.addCell(dataTipo);
                
                // Counts the payment lines written so the blank padding below knows how many rows
                // are still missing.
                int recebimentosInt = 0;
                
                while(rsRecebimentos.next()){
                    
                    String tipoPagamentoSemMaquininha = "";
                    
                    // Keeps only the part of TIPO_PAGAMENTO before its first space; a value of
                    // "CARTAO XYZ" becomes "CARTAO". A value with no space is kept whole.
                    for(int x = 0; x < rsRecebimentos.getString("TIPO_PAGAMENTO").length() && rsRecebimentos.getString("TIPO_PAGAMENTO").charAt(x) != ' '; x++){
                        tipoPagamentoSemMaquininha += rsRecebimentos.getString("TIPO_PAGAMENTO").charAt(x);
                    }
                    
                    String spaces = " ";
                    String valorRecebidoString;
                    
                    // Left pad for the amount, based on the length of the raw VALOR_RECEBIDO
                    // string. When that string already has 5 or more characters the pad stays one
                    // space.
                    while(spaces.length() < 5 - rsRecebimentos.getString("VALOR_RECEBIDO").length()){
                        spaces += " ";
                    }
                    
                    valorRecebido = BigDecimal.valueOf(rsRecebimentos.getDouble("VALOR_RECEBIDO"));
                    
                    valorRecebidoString = spaces + Display.valorFormat(valorRecebido.doubleValue(), false);
                    spaces = " ";
                    
                    // Builds a dot leader so that payment type plus amount fills 28 characters.
                    // With a combined length of 20, the pad grows to one space and seven dots, and
                    // one more space is then appended. This only aligns because the font is
                    // monospaced.
                    while(spaces.length() < 28 - (tipoPagamentoSemMaquininha.length() + valorRecebidoString.length())){
                        spaces += ".";
                    }
                    
                    spaces += " ";
                    
                    // Prints the converted date with characters 6 and 7 removed. When the
                    // converter returns dd/MM/yyyy, this leaves dd/MM/yy, saving two characters
                    // per line.
                    p = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_RECEBIMENTO")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_RECEBIMENTO")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(8);
                    totalRecebido = totalRecebido.add(valorRecebido);
                    
                    dataTipo = new Cell().add(p).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setHeight(9);
                    recebimentos.addCell(dataTipo);
                    
                    recebimentosInt++;
                    
                }
                
                // Pads the payment list to five rows so the lower block keeps a steady height.
                // With five or more payments nothing is added.
                for(; recebimentosInt < 5; recebimentosInt++){
                    p = new Paragraph("").setFontSize(8);
                    dataTipo = new Cell().add(p).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setHeight(9);
                    recebimentos.addCell(dataTipo);
                }
                
                Cell celulaQueRecebeATabelaDeRecebimentos = new Cell()
                        .setWidth(UnitValue.createPercentValue(60))
                        .setFont(font)
                        .setBorder(Border.NO_BORDER);
                celulaQueRecebeATabelaDeRecebimentos.add(headerRecebimentos);
                celulaQueRecebeATabelaDeRecebimentos.add(recebimentos);
                
                // The open-balance line is considered only when the order object says it is not
                // fully paid.
                if(!ov.isQuitada()){            
                    
                    // Open balance is the order's real total minus all payments listed above. For
                    // a total of 300 with 120 received, it is 180.
                    BigDecimal emAberto = ov.getTotalRealDaOrdem().subtract(totalRecebido);
                    
                    String spaces = " ";
                    
                    while(spaces.length() < 5 - String.valueOf(emAberto).length()){
                        spaces += " ";
                    }
                    
                    String emAbertoString = spaces + Display.valorFormat(emAberto.doubleValue(), false);
                    
                    spaces = " ";
                    
                    // Same dot-leader technique as the payment lines, padding to 29 characters so
                    // the open-balance value lines up under the payment amounts.
                    while(spaces.length() < 29 - emAbertoString.length()){
                        spaces += ".";
                    }
                    
                    spaces += " ";
                    
                    Paragraph emAbrt = new Paragraph("EM ABERTO:" + spaces + "R$ " + emAbertoString).setFontSize(8);
                    Cell emAbrtCell = new Cell().add(emAbrt).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1));
                    // A zero or negative balance adds no line, even for an order not marked as
                    // paid.
                    if(emAberto.compareTo(BigDecimal.valueOf(0)) > 0){
                        recebimentos.addCell(emAbrtCell);
                    }
                    
                }
                
                // Closed here, inside the approved branch, because outside it both handles are
                // still null.
                stRecebimentos.close();
                rsRecebimentos.close();
                
                /////FIM DA TABELA DE PAGAMENTOS///////////////////////////////
                
                observacoesEPagamentosParaEconomizarEspacoVertical.add(recebimentos);

            }
            
            // Two columns, label (55%) and value (45%). Outsourced and other-items rows appear
            // only when the loop above found such items.
            Table totais = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
            
            p = new Paragraph("TOTAL PEÇAS: ").setFontSize(8);
            Cell totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(55));
            totais.addCell(totaisCell);
            p = new Paragraph(Display.valorFormat(totalPecas.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
            totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(45));
            totais.addCell(totaisCell);
            p = new Paragraph("TOTAL SERVIÇOS: ").setFontSize(8);
            totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(55));
            totais.addCell(totaisCell);
            p = new Paragraph(Display.valorFormat(totalServicos.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
            totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(45));
            totais.addCell(totaisCell);
            if (putTerc) {
                p = new Paragraph("TOTAL TERCEIRIZ.: ").setFontSize(8);
                totaisCell = new Cell().add(p)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(55));
                totais.addCell(totaisCell);
                p = new Paragraph(Display.valorFormat(totalTerc.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
                totais.addCell(totaisCell);
            }
            if (putOutros) {
                p = new Paragraph("TOTAL OUTROS: ").setFontSize(8);
                totaisCell = new Cell().add(p)
                        .setBorder(Border.NO_BORDER)
                        .setWidth(UnitValue.createPercentValue(55));
                totais.addCell(totaisCell);
                p = new Paragraph(Display.valorFormat(totalOutros.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
                totais.addCell(totaisCell);
            }
            
            p = new Paragraph("DESCONTOS: ").setFontSize(8);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totais.addCell(totaisCell);
            // Stays zero when DESCONTO_OV is zero, in which case the discount row shows dashes and
            // the total equals the pre-discount sum.
            BigDecimal descontoDaOS = BigDecimal.valueOf(0);
            BigDecimal totalDaOSPreDescontos = totalPecas.add(totalServicos).add(totalTerc).add(totalOutros);
            p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
            // A decimal comma is replaced with a dot before parsing, so a stored value like "7,5"
            // reads as 7.5.
            if (Double.parseDouble(rsOV.getString("DESCONTO_OV").replace(",", ".")) != 0) {
                if (rsOV.getString("TIPO_DESCONTO_OV").equals("%")) {
                    // A percentage discount is taken from the sum of all four subtotals. A total
                    // of 250 with DESCONTO_OV of 10 gives 250 / 100 × 10 = 25. Dividing a
                    // BigDecimal by 100 never needs rounding, so this divide cannot throw.
                    descontoDaOS = (totalDaOSPreDescontos.divide(BigDecimal.valueOf(100))).multiply(BigDecimal.valueOf(Double.parseDouble(rsOV.getString("DESCONTO_OV").replace(",", "."))));
                    p = new Paragraph("- " + rsOV.getString("DESCONTO_OV") + "%").setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                } else {
                    // A non-percentage discount is the stored amount itself, subtracted in full
                    // from the pre-discount total.
                    descontoDaOS = BigDecimal.valueOf(rsOV.getDouble("DESCONTO_OV"));
                    p = new Paragraph("- " + Display.valorFormat(descontoDaOS.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                }
            }
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totais.addCell(totaisCell);
            p = new Paragraph("TOTAL:").setBold().setFontSize(9);
            totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(55));
            totais.addCell(totaisCell);
            // The grand total is the pre-discount sum minus the discount worked out above. With
            // the 250 and 10% example it prints 225.
            p = new Paragraph(Display.valorFormat(totalDaOSPreDescontos.subtract(descontoDaOS).doubleValue(), true)).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(9);
            totaisCell = new Cell().add(p)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(45));
            totais.addCell(totaisCell);
            
            // The totals go into the right-hand cell of the lower block, beside the payment list.
            celulaQueRecebeATabelaDeTotaisDaOS.add(totais);
            
                    
            todaAParteDeBaixo.addCell(observacoesEPagamentosParaEconomizarEspacoVertical);
            todaAParteDeBaixo.addCell(celulaQueRecebeATabelaDeTotaisDaOS);
            
            // The leading newline gives the notes title a blank line of space above it.
            obs = new Paragraph("\nOBSERVAÇÕES").setUnderline().setFont(font).setFontSize(8);
            Paragraph obsContent = new Paragraph("").setFontSize(8);
            
            try{
                // An empty OBS_Ov adds no text. A null one throws in equals and is caught below,
                // so obsContent stays as the empty paragraph.
                if(!rsOV.getString("OBS_Ov").equals("")){
                    obsContent = new Paragraph("- " + rsOV.getString("OBS_Ov") + "\n").setFont(font).setFontSize(8);
                }
            } catch (NullPointerException e) {}
            
            Cell obsCell = new Cell().add(obs)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100));
            
            if(!aprovado){
                
                // For a quote, expiry is the quote creation date plus the workshop's configured
                // validity in days, and both figures are printed.
                LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOV.getString("DATA_DO_ORCAMENTO")).plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento());

                p = new Paragraph("- A VALIDADE DESTE ORÇAMENTO É DE " 
                        + Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() 
                        + " DIAS, EXPIRANDO NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(8);
                
            }else if(Integer.parseInt(rsOV.getString("GARANTIA_OV")) > 0){
                
                LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOV.getString("DATA_DA_VENDA")).plusDays(Integer.parseInt(rsOV.getString("GARANTIA_OV")));
                
                p = new Paragraph("- GARANTIA DOS ITENS NÃO ESPECIFICADOS NA TABELA DETALHADA ACIMA: " + rsOV.getString("GARANTIA_OV") 
                        + " DIA" +  
                        (Integer.parseInt(rsOV.getString("GARANTIA_OV")) > 1 ? "S" : "") 
                        + " (EXPIRAM EM " + DateFormatConverter.fromLocalDateToBrazil(expira) + ")").setFont(font).setFontSize(8);
            }else{
                p = new Paragraph("").setFontSize(8);
            }
            obsCell.add(obsContent);
            obsCell.add(p);
            
            // The negative margin pulls the notes up against the lower block to save height.
            Table obsTable = new Table(1)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100))
                    .setMarginTop(-15);
            
            obsTable.addCell(obsCell);
            
            // The signature row is only added to the workshop copy, giving the client's full name
            // beside a blank line to sign on.
            Table visto = new Table(2)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100));
            
            visto.setWidth(UnitValue.createPercentValue(100));
            
            visto.setTextAlignment(TextAlignment.RIGHT);
            
            Paragraph vst = new Paragraph("VISTO " + rsOV.getString("CLIENTES.NOME_CLIENTE") + ": ")
                    .setFont(font)
                    .setTextAlignment(TextAlignment.RIGHT)
                    .setFont(font)
                    .setFontSize(8);
                  
            Cell escritoVisto = new Cell().add(vst)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(60));
            
            visto.addCell(escritoVisto);
            
            Paragraph linha = new Paragraph("________________________________")
                    .setFont(font)
                    .setTextAlignment(TextAlignment.CENTER)
                    .setFont(font).setFontSize(8);
            
            Cell addToVistoTable = new Cell().add(linha)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(40));
            
            visto.addCell(addToVistoTable);
            
            
            ////////INÍCIO DA VERSÃO DE CADA PARTE DA OS//////////////////////////
            

            /////VERSÃO DO CLIENTE////////////////////////////////////////////

            Table clienteVersion = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
            // The customer copy stacks, in order: full header with logo, client row, the empty
            // table itensHeaderHeader, column headings, item rows, payments and totals, and notes.
            Cell clienteVersionStepByStep = new Cell()
                    .add(cabecalhoMec)
                    .setBorder(Border.NO_BORDER)
                    .setWidth(UnitValue.createPercentValue(100));
            clienteVersion.addCell(clienteVersionStepByStep);

            clienteVersionStepByStep = new Cell().add(clienteInfo).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);

            clienteVersionStepByStep = new Cell().add(itensHeaderHeader).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);

            clienteVersionStepByStep = new Cell().add(itensHeader).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);

            clienteVersionStepByStep = new Cell().add(itens).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);
            
            clienteVersionStepByStep  = new Cell().add(todaAParteDeBaixo).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);

            clienteVersionStepByStep = new Cell().add(obsTable).setBorder(Border.NO_BORDER);
            clienteVersion.addCell(clienteVersionStepByStep);
            
            // Added in normal flow, so the customer copy starts at the top margin of the first
            // page.
            doc.add(clienteVersion);

            
            /////VERSÃO DA OFICINA////////////////////////////////////////////

            Table internVersion = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
            // The workshop copy reuses the same client, item, lower-block and notes tables. Only
            // its header differs, and it adds the signature row at the end.
            Cell internVersionStepByStep = new Cell().add(cabecalhoOVInterno).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(clienteInfo).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(itensHeaderHeader).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(itensHeader).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(itens).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(todaAParteDeBaixo).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            internVersionStepByStep = new Cell().add(obsTable).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);
            
            internVersionStepByStep = new Cell().add(visto).setBorder(Border.NO_BORDER);
            internVersion.addCell(internVersionStepByStep);

            // A fixed position takes the workshop copy out of the normal flow. Its lower-left
            // corner is placed at the margin offsets, so it sits at the foot of the page
            // regardless of where the customer copy ends.
            internVersion.setFixedPosition(
                    doc.getRightMargin(), 
                    doc.getBottomMargin(),
                    UnitValue.createPercentValue(107));

            doc.add(internVersion);

            // Closing the document finishes the layout and writes the PDF file; the file is not
            // complete on disk before this call.
            doc.close();
            
            // Closed only on the success path. An exception earlier goes straight to the catch
            // below without reaching these calls.
            stOV.close();
            rsOV.close();
            
            // Opening the file goes through cmd.exe and Windows Explorer. start() does not wait
            // for the viewer, so the method returns as soon as the process is launched.
            if(abrirArquivo){
                ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + Main.SETTINGS.PATH + fileName);
                pb.start();
            }
            
        } catch (Exception e) {
            // The stack trace is printed here and the same exception is then thrown to the caller
            // unchanged.
            e.printStackTrace();
            throw e;
        } 
    }
    
}
