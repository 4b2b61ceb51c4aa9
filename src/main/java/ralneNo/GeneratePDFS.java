/*
 * Builds a printable sheet of 240 QR codes for the current workshop id and opens it.
 * generateEasyQRPDFIdOficina first inserts one QR_EASY_QRS row through the shared Main.con
 * connection, reconnecting once if the link has dropped. It then writes one JPG per code into a
 * folder named after the first number, places each JPG beside the logo in a five-column A4
 * landscape PDF, and hands the PDF to explorer. cellHorizontalVertical is the helper that centers
 * one image inside a table cell.
 */
package ralneNo;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Statement;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class GeneratePDFS {


    /**
     * primeiroQR is the first number printed; the sheet covers primeiroQR through primeiroQR+239,
     * and the same number names the output folder and the PDF.
     */
    public static void generateEasyQRPDFIdOficina(int primeiroQR){

        try{
        
            Statement st= Main.con.createStatement();
            String sql= "INSERT INTO QR_EASY_QRS (ID_QR, ID_OFICINA, ID_DEVICE ) VALUES ('0', "+Main.EASY_OFICINA.getIdOficina()+", 'VIRGIN')";
            
            // run() is called directly rather than start(), so the log entry is written on this
            // thread before the update executes; only a CommunicationsException triggers the
            // reconnect-and-retry below, while any other error is shown through Warn and the row
            // is not inserted.
            try{ Thread log = new EasyLog(sql); log.run(); st.executeUpdate(sql);}
            catch(CommunicationsException ce){
                // The fresh connection replaces Main.con for every later caller, and a new
                // Statement has to be made from it because the old one was created on the dropped
                // connection.
                Main.con=Connect.connect(Main.DBC);
                st=Main.con.createStatement();
                
                st.executeUpdate(sql);
            }
            catch(Exception x){ x.printStackTrace(); Warn.warn(x.getMessage(), "ERROR");}
            
            st.close();

        }catch(Exception e){ e.printStackTrace();}

        // Failures in the insert above are only printed, so PDF generation runs either way.
        try{

            File path=new File(Main.SETTINGS.PATH+"QR_CODES\\"+String.valueOf(primeiroQR)+"\\");
            
            // mkdirs also creates any missing parent folders; all paths here are built with
            // backslash separators.
            if (!path.isDirectory()){ path.mkdirs(); }

            String fileName=path+"\\ID."+Main.EASY_OFICINA.getIdOficina()+"_STARTING.AT."+String.valueOf(primeiroQR) +".pdf";
            PdfWriter pdfw= new PdfWriter(fileName);
            PdfDocument pdfd= new PdfDocument(pdfw);
            // rotate swaps width and height, giving landscape pages.
            pdfd.setDefaultPageSize(PageSize.A4.rotate());

            Document doc = new Document(pdfd);
            doc.setMargins(10,10,10,10);

// logo at 90% width, read from the settings folder
            Image logotipo;
            // If the logo file cannot be read, the bundled classpath icon is used instead, at the
            // same 90% width.
            try{ logotipo=new Image(ImageDataFactory.create(Main.SETTINGS.PATH+"LOGOIMG.JPG") ).setWidth(UnitValue.createPercentValue(90));}
            catch(Exception e){ logotipo=new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png") ) ).setWidth(UnitValue.createPercentValue(90));}//falls back to the bundled icon


            // Five columns, so the 240 blocks fill 48 rows.
            Table completeTable= new  Table(5);
            completeTable.setBorder(Border.NO_BORDER);
            // Example: primeiroQR 481 produces codes 481 through 720.
            for(int x=primeiroQR;x<primeiroQR+240;x++){
                File file=new File(path+"\\qr.code_"+String.valueOf(x)+".jpg");
                if(!file.isFile()) file.createNewFile();
                // Each code carries the QR number and the workshop id as query parameters.
                String toGenerate="https://www.qr-service.example/qr.php?idQR="+x+"&idOficina="+Main.EASY_OFICINA.getIdOficina();
                ByteArrayOutputStream baos=QRCode.from(toGenerate).to(ImageType.JPG).stream();
                // FileOutputStream replaces any earlier content, so a rerun with the same start
                // number overwrites the previous images.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                Image QRCodeImage;
                // The image is read back from the file just written; if that fails, a null image
                // is passed on to the cell.
                try{ QRCodeImage=new Image(ImageDataFactory.create(file.getAbsolutePath()) ).setWidth(UnitValue.createPercentValue(90));}
                catch(Exception e){ e.printStackTrace(); QRCodeImage=null;}
                
                Table external= new Table(2);
                // Uses the unrotated A4 width (595 points in iText) minus four 10-point margins,
                // divided by six: (595-40)/6 = 92.5 points per block.
                external.setHeight(UnitValue.createPointValue( (PageSize.A4.getWidth()-(10+10+10+10 ))/6));

                Cell logoCell= new Cell();  logoCell.setBorder(Border.NO_BORDER); cellHorizontalVertical(logoCell, logotipo);
                Cell qrCodeCell= new Cell();  qrCodeCell.setBorder(Border.NO_BORDER); cellHorizontalVertical(qrCodeCell, QRCodeImage);
                // addCell returns the table, so these alignment calls set the inner table's own
                // alignment, with the same values on both lines.
                external.addCell(logoCell).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE);
                external.addCell(qrCodeCell).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE);

                completeTable.addCell(external);

            }

            doc.add(completeTable);
            // Closing the document finishes and closes the PDF file, which has to happen before
            // explorer opens it.
            doc.close();

            // the file name is passed as its own argument so no shell parses it
            ProcessBuilder pb = new ProcessBuilder("explorer", fileName);

            // start does not wait for explorer, so the method returns while the viewer is still
            // opening.
            pb.start();

        }catch(Exception e){ e.printStackTrace(); }
    }

    // puts the image centered in a paragraph inside the cell
    private static void cellHorizontalVertical(Cell cell, Image image){

        Paragraph p= new Paragraph("");
        // Paragraph.add returns the paragraph and Cell.add returns the cell, so each alignment is
        // set on the container rather than on the image itself.
        p.add(image).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE);
        cell.add(p).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE);
    }

}
