/*
 * Builds a PDF for one service order or quote, and can open the file once it is written.
 * generatePDFOS runs one joined query for the order, vehicle, client and office settings over the
 * shared connection Main.con. It reorders the order's items and, for offices 200 and 201, merges
 * same-named ones, then lays out the header, client, vehicle, item, totals, notes, payments, QR
 * and signature blocks with iText into a file under Main.SETTINGS.PATH. Whether the order counts
 * as approved decides the header texts, the standard note, the validity or warranty line and
 * whether payments are read. A dropped connection replaces Main.con for later callers, and any
 * exception is only printed.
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
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;

import money.Display;

import obsaTro.ObsaTro;

import qr_code.QRCodeGenerator;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Has no fields. All the work runs inside the one static method, which reads the connection,
 * office object and settings from Main's static fields.
 */
public class OS {
    
    /**
     * Expects Main.con, Main.EASY_OFICINA and Main.SETTINGS to be ready, and os to carry the order
     * number and its item list. For offices 200 and 201 the Item objects taken from os get their
     * grouped totals written through setTotalOSBTS. When abrirArquivo is true, the finished file
     * is handed to the explorer command.
     */
    public static void generatePDFOS ( ObsaTro os, boolean abrirArquivo ) {
        // The order number is used by both queries, by the file name and by the header.
        int numeroDaOS = os.getNumeroOSOV();
        // Sums of the merged service and outsourced totals. They are filled only for offices 200
        // and 201, where they replace the list subtotals in the totals table.
        BigDecimal totalServicosBTS = new BigDecimal(0);
        BigDecimal totalTerceirizadosBTS = new BigDecimal(0);
        // Keyed by object identity, so a grouped quantity belongs to exactly the Item instance
        // kept at the head of its group, whatever Item.equals does. Every place that reads the map
        // falls back through getOrDefault to the item's own quantity when it has no entry.
        IdentityHashMap<Item, BigDecimal> qtdAgrupada = new IdentityHashMap<>();
//        fim da configuração para as oficinas 200 e 201
        
        try {
//            trazer todos dados, veículo, cliente, empresa
            Statement stOS = Main.con.createStatement();
            ResultSet rsOS;
            // One row joins the order to its vehicle by plate, the vehicle to its owner, and the
            // owner's office to that office's settings, with every join also matching the office
            // id. Later code reads columns by qualified names such as VEICULOS.MODELO, so the
            // select list and those names must stay in step.
            try {rsOS = stOS.executeQuery ( "SELECT EASY_SETTINGS.OBS_PADRAO_OS, EASY_SETTINGS.OBS_PADRAO_ORCAMENTO, CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, VEICULOS.*, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA INNER JOIN EASY_SETTINGS ON CLIENTES.ID_OFICINA = EASY_SETTINGS.ID_OFICINA" + " WHERE ORDENS_DE_SERVICO.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND " + "NUMERO_DA_OS = " + numeroDaOS);
            }
            catch (CommunicationsException ce) {
                // A CommunicationsException means the link dropped. The shared Main.con is rebuilt
                // from Main.DBC and the identical query runs once more; a second failure is not
                // caught here and goes to the outer catch.
                Main.con = Connect.connect ( Main.DBC );
                stOS = Main.con.createStatement();
                rsOS = stOS.executeQuery ( "SELECT EASY_SETTINGS.OBS_PADRAO_OS, EASY_SETTINGS.OBS_PADRAO_ORCAMENTO, CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, VEICULOS.*, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA INNER JOIN EASY_SETTINGS ON CLIENTES.ID_OFICINA = EASY_SETTINGS.ID_OFICINA" + " WHERE ORDENS_DE_SERVICO.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND " + "NUMERO_DA_OS = " + numeroDaOS);
            }
            
            // The boolean from next() is not checked. With no matching row, the first getString
            // call throws SQLException while the file name is built, before any file is opened,
            // and the outer catch prints it.
            rsOS.next();
//fim
            
//        imprimir items da OS separado por tipo ( peça/terceirizado/serviço)
        
//            armazena todos os itens de retorno na ArrayList itemsForPDF
            ArrayList<Item> itemsForPDF = os.getListaItensOSOV();
//            para estas oficinas, reorganizar os itens do PDF
            if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201 || Main.EASY_OFICINA.getIdOficina() == 220 || Main.EASY_OFICINA.getIdOficina() == 257 || Main.EASY_OFICINA.getIdOficina() == 263 ) {
//                                PEÇAS - SERVIÇOS - TERCERIZADOS - OUTROS (items agrupados)
                ArrayList<Item> servs = new ArrayList();
                ArrayList<Item> pecas = new ArrayList();
                ArrayList<Item> tercs = new ArrayList();
                ArrayList<Item> outros = new ArrayList();

                int x;        
                // Splits items by type letter, S, P, E or O, into the four lists. A letter outside
                // these four reaches no list, so such an item is left out of the PDF for these
                // offices.
                for(x = 0; x < itemsForPDF.size(); x++) {
                    if(itemsForPDF.get(x).getTipo() == 'S') {
                        servs.add(itemsForPDF.get(x));
                    }
                    else if (itemsForPDF.get(x).getTipo() == 'P') {
                        pecas.add(itemsForPDF.get(x));
                    }
                    else if (itemsForPDF.get(x).getTipo() == 'E') {
                        tercs.add(itemsForPDF.get(x));
                    }
                    else if (itemsForPDF.get(x).getTipo() == 'O') {
                        outros.add(itemsForPDF.get(x));
                    }
                }
                // Sorting by description puts same-named items next to each other, which the merge
                // loops below rely on. Collections.sort keeps equal descriptions in their earlier
                // order, and the O list is left in the order's own sequence.
                Collections.sort(pecas, Comparator.comparing(Item::getDescricao));
                Collections.sort(servs, Comparator.comparing(Item::getDescricao));
                Collections.sort(tercs, Comparator.comparing(Item::getDescricao));

//                variável auxiliar para não duplicar algo (item 2x) que já foi juntado
                boolean lastWasEqual = false;
                // Offices 200 and 201 merge each run of same-named neighbours into its first item.
                // Example: services A qty 1 at 10.00, A qty 2 at 10.00 and B qty 1 at 5.00, with
                // no discounts. A's total goes from 10.00 to 30.00, qtdAgrupada maps A to 3, the
                // second A is removed, and B keeps 5.00.
                if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) {
                    for(x = 0; x < servs.size(); x++) {
                        try{
//                            todos os itens iguais por nome/descrição, com juntar no primeiro item do array,
//                            somar a quantidade e o total e removê-lo do arrayList
                            BigDecimal thisTotal = servs.get(x).getValorUnitario().multiply(servs.get(x).getQuantidade()).subtract(servs.get(x).getValorRealDesconto());
                            // Only the first visit to a group head stores its own net total. When
                            // the loop comes back to the same head after a merge, lastWasEqual is
                            // true, so the running total built so far is kept rather than reset.
                            if(!lastWasEqual)
//                            método setTotalOSBTS
                                servs.get(x).setTotalOSBTS(thisTotal);

                            // On the last element get(x+1) throws IndexOutOfBoundsException, which
                            // is caught below. The element's own total has already been stored, so
                            // a single or final item still carries a correct setTotalOSBTS value.
                            if(servs.get(x).getDescricao().equals(servs.get(x+1).getDescricao())) {
                                // The first merge starts from the head's own quantity, and later
                                // merges into the same head start from the sum already in the map.
                                // Example: quantities 1, 2 and 1 give 3, then 4.
                                qtdAgrupada.put(servs.get(x), qtdAgrupada.getOrDefault(servs.get(x), servs.get(x).getQuantidade()).add(servs.get(x+1).getQuantidade()));

                                BigDecimal nextTotal = servs.get(x + 1).getValorUnitario().multiply(servs.get(x + 1).getQuantidade()).subtract(servs.get(x+1).getValorRealDesconto());
                                servs.get(x).setTotalOSBTS(servs.get(x).getTotalOSBTS().add(nextTotal));
                                // The merged neighbour is removed from servs. The combined quantity
                                // is kept in qtdAgrupada, so the quantity of the shared item object
                                // in the order's list is not changed.
                                servs.remove(x + 1);
                                // Stepping back makes the loop's x++ land on the same head again,
                                // so the head is compared with the neighbour that slid into x+1.
                                // At x 0 this goes to -1 and returns to 0.
                                x--;
                                lastWasEqual = true;
                            }
                            else
                                lastWasEqual = false;
                        }
                        catch (IndexOutOfBoundsException aioobe) {
//                            erro ignorado, pois acontecerá quando chegar ao último item da lista
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reset so the first outsourced item stores its own total. The service loop
                    // may have ended inside a merged group, where the caught exception leaves the
                    // flag true.
                    lastWasEqual = false;
                    // Same merge as for services, applied to the sorted outsourced list. Totals go
                    // to the same setTotalOSBTS field and quantities go to the same map.
                    for(x = 0; x < tercs.size(); x++) {
                        try{
//                            todos os itens iguais por nome/descrição, com juntar no primeiro item do array,
//                            somar a quantidade e o total e removê-lo do arrayList
                            BigDecimal thisTotal = tercs.get(x).getValorUnitario().multiply(tercs.get(x).getQuantidade()).subtract(tercs.get(x).getValorRealDesconto());
                            if(!lastWasEqual)
//                            método setTotalOSBTS
                                tercs.get(x).setTotalOSBTS(thisTotal);

                            if(tercs.get(x).getDescricao().equals(tercs.get(x+1).getDescricao())) {
                                qtdAgrupada.put(tercs.get(x), qtdAgrupada.getOrDefault(tercs.get(x), tercs.get(x).getQuantidade()).add(tercs.get(x+1).getQuantidade()));

                                BigDecimal nextTotal = tercs.get(x + 1).getValorUnitario().multiply(tercs.get(x + 1).getQuantidade()).subtract(tercs.get(x+1).getValorRealDesconto());
                                tercs.get(x).setTotalOSBTS(tercs.get(x).getTotalOSBTS().add(nextTotal));
                                tercs.remove(x + 1);
                                x--;
                                lastWasEqual = true;
                            }
                            else {
                                lastWasEqual = false;
                            }
                        }
                        catch (IndexOutOfBoundsException aioobe) {
//                            erro ignorado, pois acontecerá quando chegar ao último item da lista
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
//              declarar uma arraylist que juntará todas arraylists dos tipos separadamente
                ArrayList<Item> organized = new ArrayList();  
//                se for outra oficina

                if(Main.EASY_OFICINA.getIdOficina() != 200 && Main.EASY_OFICINA.getIdOficina() != 201) {
                    // Offices 220, 257 and 263 list parts first, then services, then outsourced
                    // items. Their items are sorted but never merged.
                    for(x = 0; x < pecas.size(); x++) {
                        organized.add(pecas.get(x));
                    }

                    for(x = 0; x < servs.size(); x++) {
                        organized.add(servs.get(x));
                    }

                    for(x = 0; x < tercs.size(); x++) {
                        organized.add(tercs.get(x));
                    }
                }
//                se for oficina 200 ou 201
                else {
                    // Offices 200 and 201 list services, then outsourced items, then parts. The
                    // merged totals are summed here, and these sums later replace the service and
                    // outsourced subtotals in the totals table.
                    for(x = 0; x < servs.size(); x++) {
                        organized.add(servs.get(x));
                        totalServicosBTS = totalServicosBTS.add(servs.get(x).getTotalOSBTS());
                    }

                    for(x = 0; x < tercs.size(); x++) {
                        organized.add(tercs.get(x));
                        totalTerceirizadosBTS = totalTerceirizadosBTS.add(tercs.get(x).getTotalOSBTS());
                    }

                    for(x = 0; x < pecas.size(); x++) {
                        organized.add(pecas.get(x));
                    }
                }
                // For every office in this branch, other items come last and are not sorted.
                for(x = 0; x < outros.size(); x++) {
                    organized.add(outros.get(x));
                }

//                itensForPDF substituído pela ArrayList organized que consta tudo testado de acordo com o clinete
                itemsForPDF = organized;
            }
            
//            para exibir os pagamentos efetuados dentro do PDF
            Statement stRecebimentos = null;
            // Stays null unless the order is approved; only the approved path queries it and later
            // reads and closes it.
            ResultSet rsRecebimentos = null;
        
//            Cria PDF

//            verifica se o caminho das OS estão exists(), senão exists(), criar diretórios necessários
            File testFile;
            // mkdirs also creates any missing parent folders. Its result is not checked, so if the
            // folder still cannot be made, the PdfWriter below throws and the outer catch handles
            // it.
            if(!(testFile = new File(Main.SETTINGS.PATH)).isDirectory())
                testFile.mkdirs();
            
//              nomeia com o numeroDaOS, o modelo do veículo e o nome do cliente:
                String fileName = "OS_" + numeroDaOS + " (" + String.valueOf(rsOS.getString("VEICULOS.MODELO")).replace('/', '-').replace('\\', '-') + " - " + FilterString.getOnlyDigitsLettersAndSpaces(rsOS.getString("CLIENTES.NOME_CLIENTE")) + ").pdf";

            // PATH is joined to the file name with no separator added, so it must already end in
            // one. The name is built from the order number, the model with slashes turned into
            // dashes, and the client name filtered by FilterString. Opening the writer creates the
            // file and replaces any file with the same name.
            PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
            PdfDocument pdfd = new PdfDocument ( pdfw );
            // A4 becomes the page size for every page the Document adds.
            pdfd.setDefaultPageSize ( PageSize.A4 );

            Document doc = new Document( pdfd );
            // Courier is monospaced, and the payment rows below rely on that: their padding counts
            // characters so the amounts line up in one column.
            PdfFont font = PdfFontFactory.createFont("Courier");
            
//            Parte de cima com nome/endereço da empresa/logotipo
            Image logotipo;
            try {   
                // The office's own logo is read from LOGOIMG.JPG in the PDF folder at a height of
                // 52. Office 100 instead loads it again, sized by a width of 220. Any failure to
                // read it, such as a missing file, falls to the catch below.
                logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(52);
                if(Main.EASY_OFICINA.getIdOficina() == 100)
                    logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setWidth(220);
            }
            catch(Exception e) {
                // Fallback logos come from the application's resources: dedicated images for
                // offices 34 and 65, and a generic image for any other office.
                if(Main.EASY_OFICINA.getIdOficina() == 34)
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/logo_oficina_34.jpg"))).setHeight(52);
                else if(Main.EASY_OFICINA.getIdOficina() == 65)
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/logo_oficina_65.jpg"))).setHeight(52);
                else
                    logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(52);
            }
            // Loaded for every order, but only appended to the phone paragraph when the client's
            // WhatsApp flag is set.
            final Image WHATSAPP = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/whatsapp8space.png")));
            
            // Two-column header with a 10% logo cell and a 90% centered cell for the office name
            // and header lines, closed by a single bottom border.
            Table cabecalhoMec = new Table(2);
            cabecalhoMec.setBorder(Border.NO_BORDER);
            cabecalhoMec.setBorderBottom(new SolidBorder(1));
            cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
            
//                Célula contendo logotipo
            Cell logoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));

            Paragraph p = new Paragraph();
            p.add(logotipo);
            logoCell.add(p);
            
//                Célula central contendo nome e endereço da empresa
            Cell nomeEndereco = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setWidth(UnitValue.createPercentValue(90));
//                Célula contendo nome da empresa
            p = new Paragraph ( Main.EASY_OFICINA.getNomeFantasia() );
            p.setFont(font).setBold();
            p.setFontSize(12);
            nomeEndereco.add(p);

//            CNPJ só exibido quando preenchido e habilitado nas configurações
            Text line1 = new Text(Main.SETTINGS.LINE1_HEADER + System.lineSeparator());
            Text line2 = new Text(Main.SETTINGS.LINE2_HEADER + System.lineSeparator());
            Text line3 = new Text(!Main.EASY_OFICINA.getCpfCnpj().isEmpty() && !Main.EASY_OFICINA.getCpfCnpj().equals("00000000000000") && Main.EASY_OFICINA.getEasySettings().hasShowCnpj() ? "CNPJ.: " + Cnpj.beautifulFormatCnpj(Main.EASY_OFICINA.getCpfCnpj()): "");
            p = new Paragraph().add(line1).add(line2).add(line3);
            p.setFont(font).setFontSize(10);
            nomeEndereco.add(p);
            
            cabecalhoMec.addCell(logoCell);
            cabecalhoMec.addCell(nomeEndereco);

//            Tabela contendo número da OS, data e hora
            Table cabecalhoOS = new Table( 3 ).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100));

            // The widths 40, 33 and 27 percent fill one row: the number and the date are aligned
            // left, the time right.
            Cell osN = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER);
            Cell dataOS = new Cell().setWidth(UnitValue.createPercentValue(33)).setBorder(Border.NO_BORDER);
            Cell horaOS = new Cell().setWidth(UnitValue.createPercentValue(27)).setBorder(Border.NO_BORDER);

//                aprovada quando a data de aprovação não é a padrão 1900-01-01
            boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");
            // The approved branch prints the approval date and time and opens the payments query.
            // The quote branch prints the creation date and time and leaves rsRecebimentos null.
            if(aprovado) {
                // Office 15 gets its own title before the order number; every other office prints
                // the service-order title.
                if(Main.EASY_OFICINA.getIdOficina() == 15)
                    p = new Paragraph("NOTA DO CLIENTE: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
                else
                    p = new Paragraph("ORDEM DE SERVIÇO: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
                osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(osN);

                p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))).setFont(font).setFontSize(11);
                dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(dataOS);

                p = new Paragraph("HORA: " + rsOS.getString("HORA_DA_APROVACAO")).setFont(font).setFontSize(11);
                horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                cabecalhoOS.addCell(horaOS);
                
//                    PREPARAR O ResultSet PARA LER OS pagamentos já feitos no PDF
                stRecebimentos = Main.con.createStatement();
                try {
                    // Payments for this order of this office, oldest payment date first, which is
                    // the order they are listed in the PDF. A dropped link is handled the same way
                    // as for the first query.
                    rsRecebimentos = stRecebimentos.executeQuery ( "SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S'" + " AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC" );
                }
                catch (CommunicationsException ce) {
                    Main.con = Connect.connect ( Main.DBC );
                    stRecebimentos = Main.con.createStatement();
                    rsRecebimentos = stRecebimentos.executeQuery ( "SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S'" + " AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC" );
                }

            }
            else {
                // A quote prints its number and the date and time it was created, read from the
                // ORDENS_DE_SERVICO columns.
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

//            Tabela com nome e telefone do cliente
            Table clienteInfo = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setMarginTop(10).setMarginBottom(10);

//                Célula NOME
            String nomeCliente = rsOS.getString("CLIENTES.NOME_CLIENTE");
            // Client names longer than 34 characters are cut to their first 34 so the name fits
            // its half of the row. The full name is still used in the file name and under the
            // signature line.
            if(nomeCliente.length() > 34)
                nomeCliente = nomeCliente.substring(0, 34);
            p = new Paragraph("CLIENTE: " + nomeCliente).setFont(font).setFontSize(11).setBold();
            Cell clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER);
            clienteInfo.addCell(clienteCell);

//                Célula CEL 1 + WHATSAPP
            String cel = rsOS.getString("CLIENTES.TELCEL1_CLIENTE");
            // The phone is expected as digits only, with the area code first, at least 7
            // characters long. Example: "11987654321" is printed as "(11) 98765-4321". A shorter
            // value is printed as it is, and a null value prints nothing after "CEL.:".
            if (cel != null && cel.length() >= 7)
                p = new Paragraph("CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7)).setFont(font).setFontSize(11);
            else
                p = new Paragraph("CEL.: " + (cel != null ? cel : "")).setFont(font).setFontSize(11);
            
            // The WhatsApp icon is appended only when the flag column holds exactly "1".
            if (rsOS.getString("CLIENTES.TELCEL1_WHATSAPP").equals("1"))
                p.add(WHATSAPP);
            clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            clienteInfo.addCell(clienteCell);

//            Tabela com dados do veículo (modelo/marca/cor/placa/ano/KM)
            Table carroInfo = new Table(3).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setMarginBottom(10);
//                Célula placa
            if(!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
                // The stored plate is split after its third character. Example: ABC1234 prints as
                // PLACA: ABC-1234.
                p = new Paragraph("PLACA: " + rsOS.getString("VEICULOS.PLACA").substring(0, 3) + "-" + rsOS.getString("VEICULOS.PLACA").substring(3));
                Cell carroCell1 = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
                carroInfo.addCell(carroCell1);
            }
            else {
                // For offices of type EMPILHADEIRA, the same PLACA column is shown unformatted
                // under the CHASSIS label.
                p = new Paragraph("CHASSIS: " + rsOS.getString("VEICULOS.PLACA"));
                Cell carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
                carroInfo.addCell(carroCell);
            }
                
//                Célula marca
            p = new Paragraph("MARCA: " + rsOS.getString("VEICULOS.MARCA"));
            Cell carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);

//                Célula modelo
            p = new Paragraph("MODELO: " + rsOS.getString("VEICULOS.MODELO") + " " + rsOS.getString("VEICULOS.MOTORIZACAO"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);

//                Célula cor
            p = new Paragraph("COR: " + rsOS.getString("VEICULOS.COR"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);

//                Célula ano do modelo
            p = new Paragraph("ANO: " + rsOS.getString("VEICULOS.ANO_MODELO"));
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);

//                Célula KM/Horimetro
            String kmCorreto = "";
            // EMPILHADEIRA offices show the KM column as stored, under HOR. Other offices first
            // pass it through FilterString.truncateAtChar with '.'. In both cases a null column
            // prints NÃO ESPECIFICADO instead.
            if(Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
                kmCorreto = rsOS.getString("KM");
                p = new Paragraph("HOR.: " + (rsOS.getString("KM") != null ? kmCorreto : "NÃO ESPECIFICADO"));
            }
            else {
                kmCorreto = FilterString.truncateAtChar(rsOS.getString("KM"), '.', false);
                p = new Paragraph("KM: " + (rsOS.getString("KM") != null ? kmCorreto : "NÃO ESPECIFICADO"));
            }
            carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
            carroInfo.addCell(carroCell);

//          Quadro de peças e serviços prestados

            Table itensHeaderHeader = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);

                Cell itensHeaderHeaderCell = new Cell().setBorder(Border.NO_BORDER).add((new Paragraph("DESCRITIVO DE PEÇAS E SERVIÇOS PRESTADOS")).setBold().setTextAlignment(TextAlignment.CENTER).setFontSize(12)).setWidth(UnitValue.createPercentValue(100));
                itensHeaderHeader.addCell(itensHeaderHeaderCell);

            // Eight columns with widths of 3, 38, 3, 15, 5, 12, 12 and 12 percent, adding up to
            // 100. The item rows use the same widths, so the columns line up across the two
            // tables.
            Table itensHeader = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
//                Cabeçalhos da tabela de itens
                
//                Célula tipo P/S/T/O
                p = new Paragraph("TP").setFontSize(10);
                Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensHeader.addCell(itensHeaderCell);
//                Célula descrição
                p = new Paragraph("DESCRIÇÃO").setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                itensHeader.addCell(itensHeaderCell);
//                Célula garantia
                p = new Paragraph("GAR.").setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                itensHeader.addCell(itensHeaderCell);
//                Célula valor travado em dois caracteres após vírgula
                p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                itensHeader.addCell(itensHeaderCell);
//                Célula quantidade
                p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                itensHeader.addCell(itensHeaderCell);
//                Célula total da somatória das células valor * quantidade
                p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensHeader.addCell(itensHeaderCell);
//                Célula desconto do item
                p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensHeader.addCell(itensHeaderCell);
//                Célula total do item
                p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                itensHeader.addCell(itensHeaderCell);
            
//                Um boolean para cada tipo de quadro (TERCEIRIZADO/OUTROS) serem colocados de acordo com a existência de items do tipo
                boolean putTerc = false;
                // Set while the rows are written, when an E or O item appears. They decide whether
                // the outsourced and other lines show up in the totals.
                boolean putOutros = false;

                // Each item adds exactly eight cells, so every item fills one row of this table.
                Table itens = new Table(8).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
                // The per-type subtotals come from the order object, not from the rows printed
                // below.
                BigDecimal totalPecas = os.getSubtotalKindFromListaItens('P');
                BigDecimal totalServicos = os.getSubtotalKindFromListaItens('S');
//                oficinas 200 e 201: total dos serviços agrupados
                if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) {
                    // For offices 200 and 201, the service and outsourced subtotals are the merged
                    // sums built above, so the totals match the grouped rows.
                    totalServicos = totalServicosBTS;
                }
                
                BigDecimal totalTerc = os.getSubtotalKindFromListaItens('E');

//                oficinas 200 e 201: total dos terceirizados agrupados
                if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) {
                    totalTerc = totalTerceirizadosBTS;
                }
                
                BigDecimal totalOutros = os.getSubtotalKindFromListaItens('O');
            
//                índice do item
            int item1 = 0;
            char last;
                try {
                    // last starts as the first row's type, so the first row never gets a
                    // separator. For an empty list get(0) throws, last becomes a blank, and the
                    // loop below runs zero times.
                    last = itemsForPDF.get(0).getTipo();
                }
                catch (IndexOutOfBoundsException ioobe) {
                    last = ' ';
                }
                
                // item1 advances once per pass, in step with x, and indexes the row being written.
                for(int x = 0; x < itemsForPDF.size(); x++) {
                    String tipo = String.valueOf(itemsForPDF.get(item1).getTipo());

//                    se o atual tipo de serviço for diferente do executado no ultimo item
                    boolean diferente = false;
                    
                    // Only offices 257 and 263 mark a change of type between rows, such as parts
                    // to services. They draw a top border on the first three cells of the row
                    // where the type changes.
                    if(Main.EASY_OFICINA.getIdOficina() == 257 || Main.EASY_OFICINA.getIdOficina() == 263) {
                        if(tipo.charAt(0) != last) {
                            last = tipo.charAt(0);
                            diferente = true;
                        }
                    }
                    
//                    casos tercerizado string para 'T'
                    if(tipo.equals("E")) {
                        // Outsourced items print T in the type column instead of their stored E.
                        // The comparisons below still use getTipo(), which stays E.
                        tipo = "T";
                        putTerc = true;
                    }

                    if(tipo.equals("O")) {
                        putOutros = true;
                    }

                    p = new Paragraph(tipo).setFontSize(8);
                    Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                    if(diferente) {
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(3));
                    }
                    itens.addCell(itensCell);

                    p = new Paragraph(itemsForPDF.get(item1).getDescricao()).setFontSize(8);
//                    Concatenar o código do item quando o grupo estiver ativo e tiver código cadastrado
                    if(Main.grupoBTS) {
                        // When Main.grupoBTS is on and the item has an internal code, the code is
                        // printed in parentheses before the description.
                        if(itemsForPDF.get(item1).getCodigoInterno() != null)
                            p = new Paragraph("(" + itemsForPDF.get(item1).getCodigoInterno() + ") " + itemsForPDF.get(item1).getDescricao()).setFontSize(8);
                    }
                    itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
                    if(diferente) {
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(38));
                    }
                    itens.addCell(itensCell);

                    String garantia = "";
                    // A warranty of 0 leaves the cell blank; any other value is printed as its
                    // number.
                    if (itemsForPDF.get(item1).getGarantia() != 0)
                        garantia = String.valueOf(itemsForPDF.get(item1).getGarantia());
                    p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
                    itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
                    if(diferente) {
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(3));
                    }
                    itens.addCell(itensCell);

                    if((Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) && (itemsForPDF.get(item1).getTipo() == 'S' || itemsForPDF.get(item1).getTipo() == 'E')) {
                        // For merged services and outsourced items of offices 200 and 201, the
                        // unit price is the group's net total divided by the grouped quantity,
                        // rounded half-up to two places. Example: a total of 35.00 over quantity 4
                        // prints 8.75. A zero quantity makes divide throw ArithmeticException,
                        // which ends in the outer catch.
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getTotalOSBTS().divide(qtdAgrupada.getOrDefault(itemsForPDF.get(item1), itemsForPDF.get(item1).getQuantidade()), 2, RoundingMode.HALF_UP).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                        itens.addCell(itensCell);
                    }
                    else {
                        // Every other row prints the stored unit price unchanged.
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getValorUnitario().doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        if(diferente) {
                            itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(8));
                        }
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
                        itens.addCell(itensCell);
                    }

                    // The grouped quantity when the item heads a merged group; otherwise the
                    // item's own quantity.
                    BigDecimal qtdItem = qtdAgrupada.getOrDefault(itemsForPDF.get(item1), itemsForPDF.get(item1).getQuantidade());
                    String quantidade = String.valueOf(qtdItem);
                    // A value such as 2.0 prints as 2, while 1.5 keeps its decimal. Only text
                    // ending in exactly .0 is shortened.
                    if(quantidade.endsWith(".0"))
                        quantidade = String.valueOf((int) qtdItem.doubleValue());
                    p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                    itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
                    itens.addCell(itensCell);

                    if((Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) && (itemsForPDF.get(item1).getTipo() == 'S' || itemsForPDF.get(item1).getTipo() == 'E')) {
                        // Merged rows show the group's net total in the subtotal column as well,
                        // so their subtotal and total cells match.
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getTotalOSBTS().doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                        itens.addCell(itensCell);
                    }
                    else {
                        // For other rows the subtotal is unit price times quantity, before the
                        // item's discount.
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getValorUnitario().multiply(itemsForPDF.get(item1).getQuantidade()).doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                        itens.addCell(itensCell);
                    }

                    String desconto = "";
                    // A zero discount leaves the cell blank. A % discount prints its number
                    // followed by %, such as 10%; any other discount type prints the amount in
                    // money format.
                    if ( itemsForPDF.get( item1 ).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0 ) {
                        if (itemsForPDF.get(item1).getTipoDesconto() == '%')
                            desconto = itemsForPDF.get(item1).getValorDesconto() + "%";
                        else
                            desconto = Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getValorDesconto().doubleValue()), false);
                    }
                    p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                    itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                    itens.addCell(itensCell);

                    // The total column for merged rows repeats the group's net total.
                    if((Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) && (itemsForPDF.get(item1).getTipo() == 'S' || itemsForPDF.get(item1).getTipo() == 'E')) {
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getTotalOSBTS().doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                        itens.addCell(itensCell);
                    }
                    else {
                        // For every row outside the merged case, the total column comes from
                        // getTotalRealDoItem.
                        p = new Paragraph(Display.valorFormat(Double.valueOf(itemsForPDF.get(item1).getTotalRealDoItem().doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
                        itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
                        itens.addCell(itensCell);
                    }
                    item1++;
                }
            
//            LAYOUT DOS TOTAIS
            Table todaAParteDeBaixo = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);

            // The left 60% cell stays empty; it only pushes the totals table into the right 40% of
            // the page.
            Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
            Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);

            // Label cells take 55% and value cells 45% of the totals block.
            Table totaisTable = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);

//                Total PEÇAS
            p = new Paragraph("TOTAL PEÇAS: ").setFontSize(10);
            Cell totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);

            p = new Paragraph ( Display.valorFormat ( Double.valueOf(totalPecas.doubleValue()), false ) ).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);

//                Total SERVIÇOS
            p = new Paragraph("TOTAL SERVIÇOS: ").setFontSize(10);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);

            p = new Paragraph ( Display.valorFormat ( Double.valueOf(totalServicos.doubleValue()), false ) ).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);

//                Total TERCEIRIZADOS
            if (putTerc) {
                // The outsourced and other totals are listed only when at least one printed row
                // had that type.
                p = new Paragraph("TOTAL TERCEIRIZ.: ").setFontSize(10);
                totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
                totaisTable.addCell(totaisCell);

                p = new Paragraph ( Display.valorFormat ( Double.valueOf(totalTerc.doubleValue()), false ) ).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
                totaisTable.addCell(totaisCell);
            }
                
//                Total OUTROS
            if (putOutros) {
                p = new Paragraph ( "TOTAL OUTROS: " ).setFontSize(10);
                totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
                totaisTable.addCell(totaisCell);

                p = new Paragraph ( Display.valorFormat ( Double.valueOf(totalOutros.doubleValue()), false ) ).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
                totaisTable.addCell(totaisCell);
            }

//                Descontos
            p = new Paragraph("DESCONTOS: ").setFontSize(10);
            totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);

            // DESCONTO_OS is stored as text, and a comma is turned into a dot before parsing, so
            // 10,5 becomes 10.5.
            BigDecimal descontoDaOS = BigDecimal.valueOf(Double.parseDouble(rsOS.getString("DESCONTO_OS").replace(",", ".")));
            // The sum always includes the outsourced and other subtotals, even when their lines
            // are hidden.
            BigDecimal totalDaOSPreDescontos = totalPecas.add(totalServicos).add(totalTerc).add(totalOutros);
            
            // Dashes fill the discount cell when the order discount is zero.
            p = new Paragraph(( "-----" )).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            if (descontoDaOS.compareTo(BigDecimal.valueOf(0)) != 0) {
                if (rsOS.getString("TIPO_DESCONTO_OS").equals("%")) {
                    // A percent discount is turned into money: the pre-discount total divided by
                    // 100, times the percent. Example: 500.00 and 10 give 5.00 times 10, so 50.00
                    // off. Dividing by 100 always has an exact result, so divide needs no scale
                    // here.
                    descontoDaOS = totalDaOSPreDescontos.divide ( BigDecimal.valueOf( 100 ) ).multiply ( descontoDaOS );
                    p = new Paragraph("- " + rsOS.getString("DESCONTO_OS") + "%").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
                }
                else
                    p = new Paragraph("- " + Display.valorFormat(Double.valueOf(descontoDaOS.doubleValue()), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
            }
            totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));;
            totaisTable.addCell ( totaisCell );

//                Total
            p = new Paragraph("TOTAL:").setBold().setFontSize(11);
            totaisCell = new Cell().add(p).setBorder ( Border.NO_BORDER ).setWidth(UnitValue.createPercentValue(55));
            totaisTable.addCell(totaisCell);

            // The final total subtracts the money value of the order discount. It is reused for
            // the open balance and for the installment table.
            BigDecimal totalCalculadoCerto = totalDaOSPreDescontos.subtract(descontoDaOS);

                p = new Paragraph ( Display.valorFormat ( Double.valueOf(totalCalculadoCerto.doubleValue()), true) ).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(11);
            totaisCell = new Cell().add ( p ).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
            totaisTable.addCell(totaisCell);
            celulaQueRecebeATabelaDeTotaisDaOS.add(totaisTable);
   
            todaAParteDeBaixo.addCell ( celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes );
            todaAParteDeBaixo.addCell ( celulaQueRecebeATabelaDeTotaisDaOS );
            
//            Observações: padrão (OS ou orçamento), específica da OS e validade/garantia
            Paragraph obs = new Paragraph("\nOBSERVAÇÕES").setUnderline().setFont(font).setFontSize(10);
            Paragraph obsPadraoOS = new Paragraph("").setFontSize(10);
            Paragraph obsContent = new Paragraph("").setFontSize(10);
            // Approved orders get the office's standard order note and quotes get its standard
            // quote note. An empty setting leaves the paragraph empty.
            if(aprovado) {
                if(!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS").isEmpty()) {
                    obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS")).setFont(font).setFontSize(10);
                }
            }
            else {
                if(!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO").isEmpty()) {
                    obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO")).setFont(font).setFontSize(10);
                }
            }

            try {
                // A null OBS_OS makes equals throw NullPointerException, which is caught below, so
                // obsContent stays empty.
                if(!rsOS.getString("OBS_OS").equals("")) {
                    obsContent = new Paragraph("- " + rsOS.getString("OBS_OS") + "\n").setFont(font).setFontSize(10);
                }
            }
            catch (java.lang.NullPointerException npe) {
                //                significa que vem observação em branco e vem null
            }

                //            tabela das observações são linhas subsequentes
            Cell obsCell = new Cell().add(obs).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));

            // A quote gets a validity line only when the validity setting is above 0. The expiry
            // is the creation date plus that many days, so a 15-day setting gives the date 15 days
            // after creation.
            if(!aprovado) {
//                    validade do orçamento
                p = new Paragraph("").setFontSize(10);
                if(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() > 0) {
//                        data do orçamento somada aos dias de validade configurados
                    LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DO_ORCAMENTO"));
//                        somando dias em uma data especificada (igual Excel)
                    expira = expira.plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() );
                    p = new Paragraph("- A VALIDADE DESTE ORÇAMENTO É DE " + Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() + " DIAS, EXPIRANDO NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
                }
            }
//            Se for OS aprovada, garantia
            else if (Integer.parseInt(rsOS.getString("GARANTIA_OS")) > 0) {
                    // An approved order with a positive GARANTIA_OS gets a warranty line dated
                    // from the approval date plus that many days. GARANTIA_OS must parse as an
                    // integer, or the outer catch ends the method.
                    LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO"));
                    expira = expira.plusDays(Integer.parseInt(rsOS.getString("GARANTIA_OS")));
                    p = new Paragraph("- AS PEÇAS OU SERVIÇOS QUE NÃO TÊM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA É DE " + rsOS.getString("GARANTIA_OS") + " DIAS, E EXPIRAM NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
            }
            else
//                colocado aqui para não ficar sem parágrafo definido (nullo)
                p = new Paragraph("").setFontSize(10);

            if(!obsPadraoOS.isEmpty()) {
                obsCell.add(obsPadraoOS);
            }

            obsCell.add(obsContent);
            // The note block prints the standard note, then the order's own note, then the
            // validity or warranty line.
            obsCell.add(p);
            
//                Observações (específicas + padrão)
            Table obsTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
            obsTable.addCell(obsCell);
            
//            Recebimentos referentes a essa OS, sendo só exibidos quando a OS está aprovada
            Table headerRecebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setMarginTop(5);
            // Both payment tables are always added to the document, but only approved orders put
            // cells into them, so a quote adds empty tables.
            Table recebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setFont(font).setMarginBottom(5);
            
            if(aprovado) {
                p = new Paragraph("PAGAMENTOS REALIZADOS").setFont(font).setUnderline().setFontSize(10);
                Cell recebimentosCell = new Cell().add(p).setBorder(Border.NO_BORDER);
                headerRecebimentos.addCell(recebimentosCell);

                BigDecimal valorRecebido = BigDecimal.valueOf(0);
                BigDecimal totalRecebido = BigDecimal.valueOf(0);
                // Each payment becomes one row made of a short date, the payment type, a dot
                // leader and the amount. totalRecebido sums the parsed amounts.
                while(rsRecebimentos.next()) {
                    String tipoPagamentoSemMaquininha = "";
                    String formaPagamento = rsRecebimentos.getString("TIPO_PAGAMENTO");

                    for ( int x = 0; x < formaPagamento.length(); x++ )
                        tipoPagamentoSemMaquininha += formaPagamento.charAt(x);
                    
                        String spaces = " ";
                        // Left padding for the amount starts at one space and grows while the
                        // count is below 5 minus the length of the stored amount text. Example: a
                        // stored 50 gives three spaces, and 1500 keeps one.
                        while(spaces.length() < (5-rsRecebimentos.getString ("VALOR_RECEBIDO").length()))
                            spaces += " ";
                    
                    // The stored amount is text with a decimal comma, so the comma is swapped for
                    // a dot before parsing.
                    valorRecebido = BigDecimal.valueOf ( Double.parseDouble ( rsRecebimentos.getString ( "VALOR_RECEBIDO" ).replace ( ",", "." ) ) );
                String valorRecebidoString = spaces + Display.valorFormat ( Double.valueOf(valorRecebido.doubleValue()), false );
                    spaces = " ";
                    // The dot leader starts as one space and gains dots until its length reaches
                    // 32 minus the length of the label plus the padded amount; a closing space is
                    // then added. Example: if those lengths sum to 20, the leader is a space, 11
                    // dots and a space. With Courier's equal character widths, the R$ amounts line
                    // up.
                    while(spaces.length() < 32-(tipoPagamentoSemMaquininha.length()+valorRecebidoString.length()))
                            spaces += ".";
                        spaces += " ";
           
                        // The converted date keeps its first six characters and everything from
                        // the ninth on, dropping the two characters in between.
                        Paragraph receb = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10);
                        // Offices 257 and 263 print the same row in red.
                        if(Main.EASY_OFICINA.getIdOficina() == 257 || Main.EASY_OFICINA.getIdOficina() == 263) {
                            receb = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10).setFontColor(ColorConstants.RED);
                        }
                        // The running sum of received amounts is what the open balance below is
                        // measured against.
                        totalRecebido = totalRecebido.add(valorRecebido);
                    Cell dataTipo = new Cell().add(receb).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER);
                        recebimentos.addCell(dataTipo);
                    }

                Cell celulaQueRecebeATabelaDeRecebimentos = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
                celulaQueRecebeATabelaDeRecebimentos.add(headerRecebimentos);
                celulaQueRecebeATabelaDeRecebimentos.add(recebimentos);

                // The open balance is shown only when the order is not marked paid and the final
                // total minus the amount received is above zero. It appears as one row with a top
                // border under the payments.
                if(!os.isQuitada()) {
                    BigDecimal emAberto = totalCalculadoCerto.subtract(totalRecebido);
                    String spaces = " ";
                    // The padding follows the same scheme as the payment rows: up to 5 characters
                    // before the amount, then dots up to a target of 33, with the label EM ABERTO:
                    // in front.
                    while(spaces.length() < 5-String.valueOf(emAberto).length())
                            spaces += " ";
                    String emAbertoString = spaces + Display.valorFormat(Double.valueOf(emAberto.doubleValue()), false);
                    spaces = " ";
                    while(spaces.length() < 33-(emAbertoString.length()))
                            spaces += ".";
                        spaces += " ";
    
                    Paragraph emAbrt = new Paragraph("EM ABERTO:" + spaces + "R$ " + emAbertoString).setFontSize(10);

                    Cell emAbrtCell = new Cell().add(emAbrt).setWidth(UnitValue.createPercentValue(70)).setBorder (Border.NO_BORDER).setBorderTop(new SolidBorder(1));
                    if (emAberto.compareTo(BigDecimal.valueOf(0)) > 0)
                        recebimentos.addCell(emAbrtCell);
                }

                // Both payment resources are closed here, inside the approved branch, which is the
                // only path that opens them.
                stRecebimentos.close();
                rsRecebimentos.close();
        }

//            QRCODES
            Table qrCodeTable =  new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
            // Each QR block is a one-column table 30% wide. For offices 36 and 110 the
            // office-specific table is rebuilt at 60%.
            Table qrDiegoTable =  new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));

        // Offices 36 and 110 each get a fixed image from the application's resources, 100 high,
        // which is added after the payments.
        if(Main.EASY_OFICINA.getIdOficina() == 36) {
            qrDiegoTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
            Image qrDiegoIMG = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/qr_oficina_36.jpg"))).setHeight(100);
            Paragraph qrDiegoParagraph = new Paragraph();
            qrDiegoParagraph.add(qrDiegoIMG);
            Cell qrDiegoCell = new Cell().add(qrDiegoParagraph).setBorder(Border.NO_BORDER);
            qrDiegoTable.addCell(qrDiegoCell);
        }
        
        else if (Main.EASY_OFICINA.getIdOficina() == 110) {
            qrDiegoTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
            Image qrDiegoIMG = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/qr_oficina_110.jpg"))).setHeight(100);
            Paragraph qrDiegoParagraph = new Paragraph();
            qrDiegoParagraph.add(qrDiegoIMG);
            Cell qrDiegoCell = new Cell().add(qrDiegoParagraph).setBorder(Border.NO_BORDER);
            qrDiegoTable.addCell(qrDiegoCell);
        }

            //            Criar QR CODE antes de adicionar!
        Table visto;
        // The QR code for the plate is generated to a file first. The image is then loaded from the
        // QR_CODES folder of the office folder, named after the formatted plate. That path must
        // match where QRCodeGenerator writes, or ImageDataFactory fails and no PDF is written.
        if(Main.EASY_OFICINA.getEasySettings().hasQrCode()) {
            QRCodeGenerator.generateQRCodeImgFromString(rsOS.getString("VEICULOS.PLACA"), 0, 0, false, false);
            Image qrCodeIMG = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "QR_CODES\\" + Placa.beautifulFormatPlaca(rsOS.getString("VEICULOS.PLACA")) + ".jpg")).setHeight(100);
            Paragraph qrCodeParagraph = new Paragraph();
            qrCodeParagraph.add(qrCodeIMG);
            Cell qrCodeCell = new Cell().add(qrCodeParagraph).setBorder(Border.NO_BORDER);
            qrCodeTable.addCell(qrCodeCell);

            //            tabela de visto + nome do cliente para autenticar
            visto = new Table( 2 ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 80 ) );

            // With the plate QR on, setFixedPosition pins the signature block at the bottom margin
            // with a width of 80%, so it does not follow the flow of the other blocks.
            visto.setWidth ( UnitValue.createPercentValue ( 100 ) ).setFixedPosition ( doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue ( 80 ) );

            Paragraph vst = new Paragraph ( "VISTO:" ).setFont ( font ).setTextAlignment ( TextAlignment.RIGHT ).setFont ( font ).setFontSize ( 10 );
            Cell escritoVisto = new Cell().add ( vst ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 60 ) );
            visto.addCell ( escritoVisto );

            // Two rows: VISTO: beside a blank line, then an empty cell beside the client's full
            // name, which sits under that line.
            Paragraph linha = new Paragraph("________________________________").setFont ( font ).setTextAlignment( TextAlignment.CENTER ).setFont ( font ).setFontSize ( 10 );
            Cell addToVistoTable = new Cell().add ( linha ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 40 ) );
            visto.addCell ( addToVistoTable );

            vst = new Paragraph ( "" ).setFont ( font ).setTextAlignment ( TextAlignment.RIGHT ).setFont ( font ).setFontSize ( 10 );
            escritoVisto = new Cell().add ( vst ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 60 ) );
            visto.addCell ( escritoVisto );

            Paragraph nomeParaAssinar = new Paragraph ( rsOS.getString("CLIENTES.NOME_CLIENTE") ).setFont ( font ).setTextAlignment ( TextAlignment.CENTER).setFont ( font ).setFontSize ( 10 );
            addToVistoTable = new Cell().add ( nomeParaAssinar ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 40 ) );
            visto.addCell ( addToVistoTable );
        }
        else {
            //            tabela de visto + nome do cliente para autenticar
            visto = new Table( 2 ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 100 ) );

            // Without the plate QR, the pinned signature block spans 100% of the width; its rows
            // are the same as in the QR case.
            visto.setWidth ( UnitValue.createPercentValue ( 100 ) ).setFixedPosition ( doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue ( 100 ) );

            Paragraph vst = new Paragraph ( "VISTO:" ).setFont ( font ).setTextAlignment ( TextAlignment.RIGHT ).setFont ( font ).setFontSize ( 10 );
            Cell escritoVisto = new Cell().add ( vst ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 60 ) );
            visto.addCell ( escritoVisto );

            Paragraph linha = new Paragraph("________________________________").setFont ( font ).setTextAlignment( TextAlignment.CENTER ).setFont ( font ).setFontSize ( 10 );
            Cell addToVistoTable = new Cell().add ( linha ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 40 ) );
            visto.addCell ( addToVistoTable );

            vst = new Paragraph ( "" ).setFont ( font ).setTextAlignment ( TextAlignment.RIGHT ).setFont ( font ).setFontSize ( 10 );
            escritoVisto = new Cell().add ( vst ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 60 ) );
            visto.addCell ( escritoVisto );

            Paragraph nomeParaAssinar = new Paragraph ( rsOS.getString("CLIENTES.NOME_CLIENTE") ).setFont ( font ).setTextAlignment ( TextAlignment.CENTER).setFont ( font ).setFontSize ( 10 );
            addToVistoTable = new Cell().add ( nomeParaAssinar ).setBorder ( Border.NO_BORDER ).setWidth ( UnitValue.createPercentValue ( 40 ) );
            visto.addCell ( addToVistoTable );
        }

            //            Adiciona tabelas
            doc.add(cabecalhoMec);
            // Blocks are added from top to bottom in this order. The signature table is pinned, so
            // it lands at the bottom margin however tall the flowing content is.
            doc.add(cabecalhoOS);
            doc.add(clienteInfo);
            doc.add(carroInfo);
            doc.add(itensHeaderHeader);
            doc.add(itensHeader);
            doc.add(itens);
            doc.add(todaAParteDeBaixo);
            
        doc.add(obsTable);
            
            doc.add(headerRecebimentos);
            doc.add(recebimentos);
            
//            oficina 125: tabela de parcelamento com os acréscimos de cada número de parcelas
            if(Main.EASY_OFICINA.getIdOficina() == 125) {
                // Office 125 gets a table of 2 to 12 installments. Each entry is the final total
                // times a fixed factor for that count, divided by the count. Example: a total of
                // 1000.00 gives 1058.000 for 2, so two payments of 529.00.
                // BigDecimal.valueOf(double) keeps each factor as written, such as 1.058.
                BigDecimal x2 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.058));
                BigDecimal x3 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.066));
                BigDecimal x4 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.074));
                BigDecimal x5 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.083));
                BigDecimal x6 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.091));
                BigDecimal x7 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.105));
                BigDecimal x8 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.114));
                BigDecimal x9 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.122));
                BigDecimal x10 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.131));
                BigDecimal x11 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.14));
                BigDecimal x12 = totalCalculadoCerto.multiply(BigDecimal.valueOf(1.149));

                // Each installment is rounded half-even to two places. For example, 1066.000 over
                // 3 gives 355.33, so the installments may not add back up to the factored total.
                BigDecimal x2parcela = x2.divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_EVEN);
                BigDecimal x3parcela = x3.divide(BigDecimal.valueOf(3), 2, RoundingMode.HALF_EVEN);
                BigDecimal x4parcela = x4.divide(BigDecimal.valueOf(4), 2, RoundingMode.HALF_EVEN);
                BigDecimal x5parcela = x5.divide(BigDecimal.valueOf(5), 2, RoundingMode.HALF_EVEN);
                BigDecimal x6parcela = x6.divide(BigDecimal.valueOf(6), 2, RoundingMode.HALF_EVEN);
                BigDecimal x7parcela = x7.divide(BigDecimal.valueOf(7), 2, RoundingMode.HALF_EVEN);
                BigDecimal x8parcela = x8.divide(BigDecimal.valueOf(8), 2, RoundingMode.HALF_EVEN);
                BigDecimal x9parcela = x9.divide(BigDecimal.valueOf(9), 2, RoundingMode.HALF_EVEN);
                BigDecimal x10parcela = x10.divide(BigDecimal.valueOf(10), 2, RoundingMode.HALF_EVEN);
                BigDecimal x11parcela = x11.divide(BigDecimal.valueOf(11), 2, RoundingMode.HALF_EVEN);
                BigDecimal x12parcela = x12.divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_EVEN);

                // Four columns filled row by row with counts 2, 5, 8, 11, then 3, 6, 9, 12, then
                // 4, 7, 10, so each column reads upward in count from top to bottom. The last row
                // has only three cells.
                Table id125Table = new Table(4).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
//                1a linha
                p = new Paragraph("2x " + Display.valorFormat(Double.valueOf(x2parcela.doubleValue()), true)).setFontSize(10);
                Cell id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("5x " + Display.valorFormat(Double.valueOf(x5parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("8x " + Display.valorFormat(Double.valueOf(x8parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("11x " + Display.valorFormat(Double.valueOf(x11parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
//                2a linha
                p = new Paragraph("3x " + Display.valorFormat(Double.valueOf(x3parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("6x " + Display.valorFormat(Double.valueOf(x6parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("9x " + Display.valorFormat(Double.valueOf(x9parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("12x " + Display.valorFormat(Double.valueOf(x12parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
//                3a. linha
                p = new Paragraph("4x " + Display.valorFormat(Double.valueOf(x4parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("7x " + Display.valorFormat(Double.valueOf(x7parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                p = new Paragraph("10x " + Display.valorFormat(Double.valueOf(x10parcela.doubleValue()), true)).setFontSize(10);
                id125Cell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(24));
                id125Table.addCell(id125Cell);
                
                doc.add ( id125Table );
            }
            else if (Main.EASY_OFICINA.getIdOficina() == 36) {
                // Offices 36 and 110 add their resource QR table here. Office 125 adds the
                // installment table instead, and other offices add neither.
                doc.add ( qrDiegoTable );
            }
            else if (Main.EASY_OFICINA.getIdOficina() == 110) {
                doc.add ( qrDiegoTable );
            }
            
            // The plate QR table is filled only when the setting is on, and it is added under the
            // same test.
            if(Main.EASY_OFICINA.getEasySettings().hasQrCode())
                doc.add ( qrCodeTable );
            // Added last; its fixed position places it at the bottom margin of the current page.
            doc.add ( visto );

            // Closing the Document finishes and closes the PdfDocument and its writer. The file is
            // complete only after this, so opening it has to come later.
            doc.close();

            stOS.close();
            
            rsOS.close();

            // ProcessBuilder.start launches the explorer command on the file and returns without
            // waiting for it.
            if(abrirArquivo) {
//                Abrir arquivo usando ProcessBuilder
                ProcessBuilder pb = new ProcessBuilder( "explorer", Main.SETTINGS.PATH + fileName );
                pb.start();
            }

        }
        catch ( Exception e ) {
            // Any failure from the queries, parsing, images or layout is only printed, and the
            // method returns normally. If the writer had already been opened, the file it created
            // stays on disk, possibly incomplete.
            e.printStackTrace();
        }
    }
}
