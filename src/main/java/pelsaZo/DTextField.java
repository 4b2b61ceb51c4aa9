/*
 * Swing text field that validates its own content and shows the result in its border: green when
 * checkData passes, red when it fails, and a gray-blue border for an empty optional field. Each
 * field gets a required flag, inclusive minimum and maximum lengths, and one of the datatype
 * constants at construction; the constant picks the validator in checkData. Both constructors
 * install a key listener that filters reserved characters and recolors the border after every key
 * release. getCleanText yields the trimmed, upper-cased, filtered value that checkData judges. The
 * second constructor can also add a placeholder.
 */
package pelsaZo;

import convert.DateFormatConverter;

import documents.Cep;
import documents.Cnpj;
import documents.Cpf;
import documents.Email;
import documents.IE;
import documents.IM;
import documents.Placa;
import documents.Rg;
import documents.TelCel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDate;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import strings.FilterString;

import warns.Warn;

public class DTextField extends JTextField {

    public static final String NONE = "NONE";       //PARA CAMPOS GENÉRICOS, SEM VALIDAÇÃO DE CONTEÚDO ALÉM DO COMPRIMENTO
    public static final String INT = "INT";
    public static final String DOUBLE = "DOUBLE";
    public static final String CEP = "CEP";
    public static final String RG = "RG";
    public static final String CPF = "CPF";
    public static final String CNPJ = "CNPJ";
    public static final String CPFCNPJ = "CPFCNPJ";
    public static final String IE_2 = "IE";
    public static final String IM_2 = "IM";
    public static final String EMAIL = "EMAIL";
    public static final String PLACA = "PLACA";
    public static final String DDD = "DDD";
    public static final String TEL = "TEL";
    public static final String CEL = "CEL";
    public static final String TELCEL = "TELCEL";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String LENGTH = "LENGTH";       //PARA VALORES QUE TEM COMPRIMENTO MÍNIMO E MÁXIMO, MAS NÃO PRECISAM POSSUIR CARACTERES PARTICULARES

    Color red = new Color(255, 0, 0);
    Color green = new Color(255, 255, 0);
    /**
     * Only this color is used by the shown code, as the neutral border of an empty optional field.
     */
    Color gray = new Color(102, 153, 204);

    boolean requiredField;
    /**
     * Inclusive bounds on the clean text length, e.g. min 8 and max 8 accept exactly eight
     * characters.
     */
    int min, max;
    /**
     * Compared with equals against the constants above; any other value makes checkData warn and
     * return false.
     */
    String datatype;

    public DTextField(Font font, boolean requiredField, int min, int max, String datatype) {
        this.setFont(font);
        this.requiredField = requiredField;
        this.min = min;
        this.max = max;
        this.datatype = datatype;
        protectFromInjection(this);
        // Called last, so the border reflects the field's initial content as soon as it is built.
        updateColor();
    }
    
    public DTextField(Font font, boolean requiredField, int min, int max, String datatype, String placeholderText) {
        this.setFont(font);
        this.requiredField = requiredField;
        this.min = min;
        this.max = max;
        this.datatype = datatype;
        protectFromInjection(this);
        
        // An empty placeholder skips the placeholder setup, leaving the field empty and its
        // foreground unchanged.
        if (placeholderText.length() > 0){
            setText(placeholderText);
            setForeground(Color.GRAY);
            addPlaceholder(this, placeholderText);
        }
        
        updateColor();
    }

    /**
     * Unlike the text area version, the listeners here never reset the foreground when the text
     * differs from the placeholder.
     */
    public void addPlaceholder(JTextField toAddPH,  String placeholderText) {
        final JTextField toAddPHFinally = toAddPH;
        
         this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Any text exactly equal to the placeholder, even if typed, is cleared on click.
                if (toAddPHFinally.getText().equals(placeholderText)) {
                    toAddPHFinally.setText("");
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
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (toAddPHFinally.getText().length() == 0) {
                    toAddPHFinally.setText(placeholderText);
                    toAddPHFinally.setForeground(Color.GRAY);
                }
            }
        });

        
        toAddPH.setText(placeholderText);
    }
    
    public void protectFromInjection(DTextField dtf) {
       
        this.addKeyListener(new KeyAdapter() {

           @Override
          public void keyReleased(KeyEvent ke) {
               if (dtf.getText().contains("\\") || dtf.getText().contains("|") || dtf.getText().contains("/") || dtf.getText().contains("'") || dtf.getText().contains("\"") || dtf.getText().contains("*") || dtf.getText().contains("~") || dtf.getText().contains(";")) {

                        Warn.warn("<html><center>POR MOTIVOS DE SEGURANÇA, OS SEGUINTES CARACTERES SÃO VETADOS:<br/>\\<br/>|<br/>/<br/>'<br/>\"<br/>*<br/>~<br/>;<br/><br/>O SISTEMA OS SUBSTITUIRÁ AUTOMATICAMENTE.", "WARNING");
                        
                        String toPut = FilterString.againstSQLInjection(dtf.getText().toUpperCase());  
                        dtf.setText(toPut);
                                
                    }
               // Runs after every key release, whether or not text was replaced, so the border
               // always follows the current text.
               dtf.updateColor();
  
              }
        });
    }

    public boolean checkData() {
        // Clean text is used, so leading and trailing spaces do not count toward the length
        // bounds.
        String toCheck = getCleanText();

        // Length is checked before the datatype, e.g. min 3 max 10 rejects "AB" without calling
        // any validator.
        if (toCheck.length() < min || toCheck.length() > max) {
            return false;
        }

        if (datatype.equals(DTextField.NONE)) {
            return true;
        }

        if (datatype.equals(DTextField.DOUBLE)) {
            try {
                // A comma is accepted as the decimal mark, e.g. "12,5" is parsed as 12.5 and
                // passes.
                Double.parseDouble(toCheck.replace(',', '.'));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        if (datatype.equals(DTextField.INT)) {
            try {
                // Values outside the int range fail, e.g. "3000000000" throws and returns false.
                Integer.parseInt(toCheck);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        if (datatype.equals(DTextField.CEP)) {
            return Cep.isValidCep(toCheck);
        }

        if (datatype.equals(DTextField.CNPJ)) {
            return Cnpj.isValidCnpj(toCheck);
        }

        if (datatype.equals(DTextField.IE_2)) {
            return IE.isValidIE(toCheck);
        }

        if (datatype.equals(DTextField.IM_2)) {
            return IM.isValidIM(toCheck);
        }

        if (datatype.equals(DTextField.RG)) {
            return Rg.isValidRg(toCheck);
        }

        if (datatype.equals(DTextField.CPF)) {
            return Cpf.isTrulyValidCpf(toCheck);
        }
        
        if (datatype.equals(DTextField.CPFCNPJ)) {
            return Cpf.isValidCpfOrCnpj(toCheck);
        }
        
        if (datatype.equals(DTextField.EMAIL)) {
            return Email.isValidEmail(toCheck);
        }
        
        if (datatype.equals(DTextField.PLACA)) {
            // Hyphens and spaces are removed first, e.g. "ABC-1234" is validated as "ABC1234"; the
            // phone types below do the same.
            return Placa.isValidPlaca(toCheck.replace("-", "").replace(" ", ""));
        }
        
        if (datatype.equals(DTextField.DDD)) {
            return TelCel.isValidDdd(toCheck);
        }
        
        if (datatype.equals(DTextField.TEL)) {
            return TelCel.isValidTel(toCheck.replace("-", "").replace(" ", ""));
        }
        
        if (datatype.equals(DTextField.CEL)) {
            return TelCel.isValidCel(toCheck.replace("-", "").replace(" ", ""));
        }
        
        if (datatype.equals(DTextField.TELCEL)) {
            return TelCel.isValidTelCel(toCheck.replace("-", "").replace(" ", ""));
        }
        
        if (datatype.equals(DTextField.BIRTHDAY)) {
            // dd/MM/yyyy; the converter answers 01/01/1900 for text that is not a date.
            return !DateFormatConverter.fromBrazilToLocalDate(toCheck).equals(LocalDate.of(1900, 1, 1));
        }
        
        if (datatype.equals(DTextField.LENGTH)) {
            return true;
        }

        // Since updateColor calls checkData on every key release, an unknown datatype shows this
        // warning again each time.
        Warn.warn("TIPO DE CAMPO NAO ESPECIFICADO (" + datatype + ").", "ERROR");
        return false;
    }

    public void updateColor() {

        // Required fields are always validated, so an empty required field with min at least 1 is
        // red; optional fields are validated only when their raw text is non-empty.
        if (requiredField) {
            if (checkData()) {
                this.setBorder(new LineBorder(new Color(0, 255, 0), 1));
            } else {
                this.setBorder(new LineBorder(new Color(255, 0, 0), 1));
            }
        } else {
            // Raw text length is used here, so an optional field holding only spaces is validated
            // rather than shown as empty.
            if (this.getText().length() > 0) {
                if (checkData()) {
                    this.setBorder(new LineBorder(new Color(0, 255, 0), 1));
                } else {
                    this.setBorder(new LineBorder(new Color(255, 0, 0), 1));
                }
            } else {
                this.setBorder(new LineBorder(gray));
            }
        }
    }
    
    public String getCleanText(){
        try {
            // Ends are trimmed before upper-casing and filtering; the exception path returns a
            // fixed message instead of throwing, which checkData then measures like any other
            // text.
            return FilterString.againstSQLInjection(FilterString.getOffStartAndFinalSpaces(getText()).toUpperCase());
        } catch (java.lang.StringIndexOutOfBoundsException sioobe) {
           return "ERRO LINHA 161 DTEXTFIELD";
        }
    }
}
