/*
 * Swing text area with word wrapping, an optional placeholder, and a key listener that rewrites
 * the text whenever it contains any of eight reserved characters. getCleanText gives callers the
 * trimmed, upper-cased, filtered value. Call addPlaceholder before activatePlaceholder, because
 * only addPlaceholder sets the text that activatePlaceholder writes back.
 */
package pelsaZo;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;

import strings.FilterString;

import warns.Warn;

public class DTextArea extends JTextArea{

    /**
     * Read only by activatePlaceholder; the listeners added in addPlaceholder compare against the
     * parameter captured at that call.
     */
    String placeholderText;

    public void wrap(){
        this.setWrapStyleWord(true);
        this.setLineWrap(true);
    }
    
    /**
     * Only acts on an empty area, so typed text is never overwritten; the placeholder is shown in
     * LIGHT_GRAY here but in GRAY after focus loss.
     */
    public void activatePlaceholder(){
        if (this.getText().length() == 0){
            this.setText(placeholderText);
            this.setForeground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Listeners are registered on this area but change toAddPH, so passing this keeps both the
     * same component; each call adds another mouse and focus listener.
     */
    public void addPlaceholder(JTextArea toAddPH,  String placeholderText) {
        final JTextArea toAddPHFinally = toAddPH;
        this.setWrapStyleWord(true);
        this.setLineWrap(true);
        this.placeholderText = placeholderText;
        
         this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Any text exactly equal to the placeholder, even if typed by the user, is treated
                // as the placeholder and cleared.
                if (toAddPHFinally.getText().equals(placeholderText)) {
                    toAddPHFinally.setText("");
                    toAddPHFinally.setForeground(Color.BLACK);
                } else {
                    toAddPHFinally.setForeground(Color.BLACK);
                }
            }
        });

        this.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (toAddPHFinally.getText().equals(placeholderText)) {
                    toAddPHFinally.setText("");
                    toAddPHFinally.setForeground(Color.BLACK);
                } else {
                    toAddPHFinally.setForeground(Color.BLACK);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (toAddPHFinally.getText().length() == 0) {
                    toAddPHFinally.setText(placeholderText);
                    toAddPHFinally.setForeground(Color.GRAY);
                } else {
                    toAddPHFinally.setForeground(Color.BLACK);
                }
            }
        });

        
        // The placeholder is shown at once, but its foreground color is left unchanged here.
        toAddPH.setText(placeholderText);
    }
    
    
    public void protectFromInjection(DTextArea dta) {
         this.addKeyListener(new KeyAdapter() {
             @Override
             public void keyReleased(KeyEvent ke) {
                  // The text is only upper-cased and filtered when one of the eight vetoed
                  // characters is present; otherwise it stays as typed.
                  if (dta.getText().contains("\\") || dta.getText().contains("|") || dta.getText().contains("/") || dta.getText().contains("'") || dta.getText().contains("\"") || dta.getText().contains("*") || dta.getText().contains("~") || dta.getText().contains(";")) {

                        Warn.warn("<html><center>POR MOTIVOS DE SEGURANÇA, OS SEGUINTES CARACTERES SÃO VETADOS:<br/>\\<br/>|<br/>/<br/>'<br/>\"<br/>*<br/>~<br/>;<br/><br/>O SISTEMA OS SUBSTITUIRÁ AUTOMATICAMENTE.", "WARNING");
                        
                        String toPut = FilterString.againstSQLInjection(dta.getText().toUpperCase());  
                        dta.setText(toPut);
                                
                    }   
             }         
        });
    }
    
    public String getCleanText(){
        try {
            // Ends are trimmed before upper-casing, e.g. "  abc " becomes "ABC", and then the
            // filter is applied; the exception path returns a fixed message instead of throwing.
            return FilterString.againstSQLInjection(FilterString.getOffStartAndFinalSpaces(getText()).toUpperCase());
        } catch (java.lang.StringIndexOutOfBoundsException sioobe) {
           return "ERRO LINHA 161 DTEXTFIELD";
        }
    }
    
}
