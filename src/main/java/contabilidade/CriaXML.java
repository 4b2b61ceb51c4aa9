/*
 * Downloads the XML of one fiscal note, named by its ref, from the note API into a local folder.
 * When the note is cancelled, it also downloads the cancellation XML. The ref text decides which
 * query class fetches the note's status and file paths: product notes go through ConsultaNFe and
 * service notes through ConsultaNFSe. The result is true on success or when the note was rejected,
 * and false when any step throws.
 */
package contabilidade;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import brabeza.ConsultaNFe;

import nf_servico.ConsultaNFSe;

public class CriaXML {
    
    public static boolean CreateXMLFile(String pathDir, String ref){
        
        // Any ref containing "NFE" or "NFD" is treated as a product note; every other ref is
        // treated as a service note.
        boolean nfe = ref.contains("NFE") || ref.contains("NFD");
        
        try {
            
            /*
                DEFININDO O DIRETÓRIO:
             */
            File dir = new File(pathDir);
            // Creates the whole folder path, parents included, when it does not exist yet.
            if(!(dir.isFile())){
                dir.mkdirs();
            }
            
            String server = "https://api.focusnfe.com.br/";
            
            /*
                CONSULTANDO A NFE:
             */
            boolean cancelada = false;
            String urlCancelamento = "";
            // url receives a path relative to server; the two are joined by plain concatenation
            // when the stream is opened.
            String url;
            if (nfe) {
                brabeza.ConsultaNFe consultaNFE = new brabeza.ConsultaNFe(ref);
                url = consultaNFE.getNfe().getCaminho_xml_nota_fiscal();
                // Rejected notes and authorization errors have no XML to fetch. They return true
                // at once, so the caller does not list them as failures.
                if (consultaNFE.getNfe().getStatus().toUpperCase().contains("REJEI") || consultaNFE.getNfe().getStatus().toUpperCase().contains("ERRO_AUTORI")) {
                    return true;
                }
                // Status matching is a case-insensitive substring test, so any status containing
                // CANCELAD counts as cancelled.
                if (consultaNFE.getNfe().getStatus().toUpperCase().contains("CANCELAD")) {
                    urlCancelamento = consultaNFE.getNfe().getCaminho_xml_cancelamento();
                    cancelada = true;
                }
            } else {
                nf_servico.ConsultaNFSe consultaNFS = new nf_servico.ConsultaNFSe(ref);
                url = consultaNFS.getNfse().getCaminho_xml_nota_fiscal();
                if (consultaNFS.getNfse().getStatus().toUpperCase().contains("REJEI") || consultaNFS.getNfse().getStatus().toUpperCase().contains("ERRO_AUTORI")) {
                    return true;
                }
                if (consultaNFS.getNfse().getStatus().toUpperCase().contains("CANCELAD")) {
                    urlCancelamento = consultaNFS.getNfse().getCaminho_xml_cancelamento();
                    cancelada = true;
                }
            }
            
            // The cancellation file, cancelamento_<ref>.xml, is written before the note's own
            // file. If this step fails, the note file is skipped and the method returns false.
            if(cancelada){
                /*
                    SALVA O XML DE CANCELAMENTO DA NOTA:
                 */
                BufferedInputStream in = new BufferedInputStream(new URL(server + urlCancelamento).openStream());
                // Folder and file name are joined with a backslash, which is the Windows path
                // separator.
                FileOutputStream fileOutputStream = new FileOutputStream(dir + "\\cancelamento_" + ref + ".xml");
                byte dataBuffer[] = new byte[1024];
                int bytesRead;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. Only
                // bytesRead bytes of each chunk are written, so a final short read of 300 bytes
                // writes exactly 300.
                while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                    fileOutputStream.write(dataBuffer, 0, bytesRead);
                }
                in.close();
                fileOutputStream.close();
            }
            
            /*
                SALVA O XML DA NFE:
             */
            BufferedInputStream in = new BufferedInputStream(new URL(server + url).openStream());
            // Saved as <ref>.xml; an existing file with that name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(dir + "\\" + ref + ".xml");
            byte dataBuffer[] = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
            in.close();
            fileOutputStream.close();
            
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the query, the download or the file writing ends here, and the
            // exception is printed.
            return false;
        }
        
    }
    
}
