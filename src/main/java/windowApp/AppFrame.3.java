package windowApp;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;
import obsaTro.ObsaTro;
import talmeNia.TalmeNia;
import recebimentos.CadastroRecebimento;

/**
 * Holds the shared tab panels and the routine that opens the service or sales order editor
 * and the receipt window, plus the method that hides or selects tabs according to the
 * logged-in user's level.
 */
public class AppFrame extends Thread {
    /**
     * Holds only the most recently opened order editor; each call to aproveAndPermit replaces it.
     */
    public static CadastroEasyOSOV ceosov;

    public static JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
    static JTabbedPane ossTabbedPanel = new JTabbedPane(JTabbedPane.TOP);
    static JTabbedPane pecasServicosTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

    public static JPanel industriaPanel = new JPanel();
    public static JPanel estoqueVeiculosPanel = new JPanel();

    /**
     * Opens the order editor for a service or sales order, reloading the order by its number so
     * the editor works on the stored copy. Any other Ordem subtype opens no editor. When recebe is
     * true the receipt window is opened as well, after the editor, for every order type.
     */
    public static void aproveAndPermit(Ordem o, boolean recebe) {

        if (recebe) {
            if (o instanceof ObsaTro) {
                ObsaTro os = ObsaTro.getObsaTroById(o.getNumeroOSOV());
                ceosov = new CadastroEasyOSOV(os);
                ceosov.setVisible(true);
            } else if (o instanceof TalmeNia) {
                TalmeNia ov = TalmeNia.getTalmeNiaById(o.getNumeroOSOV());
                ceosov = new CadastroEasyOSOV(ov);
                ceosov.setVisible(true);
            }

            CadastroRecebimento cr = new CadastroRecebimento(o);
            cr.setVisible(true);

        } else {
            if (o instanceof ObsaTro) {
                ObsaTro os = ObsaTro.getObsaTroById(o.getNumeroOSOV());
                ceosov = new CadastroEasyOSOV(os);
                ceosov.setVisible(true);
            } else if (o instanceof TalmeNia) {
                TalmeNia ov = TalmeNia.getTalmeNiaById(o.getNumeroOSOV());
                ceosov = new CadastroEasyOSOV(ov);
                ceosov.setVisible(true);
            }
        }
    }

    /**
     * Disables and selects tabs by the logged-in user's level, then appends the optional panels.
     * The fixed indexes assume the tabs were already added in their usual order; a missing index
     * throws.
     */
    void filterPanels() {

        try {
            // Tab 2 is disabled for every user, before the level checks.
            pecasServicosTabbedPanel.setEnabledAt(2, false);
        } catch (Exception ex) {
            // the tab may not exist; ignored
        }

        if (Main.EASY_OFICINA.getUserLogged().getLevel().equals("FINAN")) {
            tabbedPanel.setEnabledAt(0, false);
            tabbedPanel.setEnabledAt(1, false);
            tabbedPanel.setEnabledAt(2, false);
            tabbedPanel.setEnabledAt(3, false);
            tabbedPanel.setEnabledAt(5, false);
            tabbedPanel.setEnabledAt(6, false);
            // FINAN users keep only tabs 4 and 7 onward enabled, and land on tab 4.
            tabbedPanel.setSelectedIndex(4);
        }
        if (Main.EASY_OFICINA.getUserLogged().getLevel().equals("STOCK")) {
            ossTabbedPanel.setEnabledAt(0, false);
            ossTabbedPanel.setSelectedIndex(1);
            tabbedPanel.setEnabledAt(1, false);
            tabbedPanel.setEnabledAt(2, false);
            tabbedPanel.setEnabledAt(4, false);
            pecasServicosTabbedPanel.setEnabledAt(1, false);
            // STOCK users land on tab 3, with the first orders sub-tab disabled.
            tabbedPanel.setSelectedIndex(3);
        }

        if (Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
            // Added after the level checks, so these tabs are never disabled by them.
            pecasServicosTabbedPanel.addTab("  INDUSTRIA  ", null, industriaPanel, null);
        }

        if (Main.EASY_OFICINA.getEasySettings().hasEstoqueVeiculos()) {
            pecasServicosTabbedPanel.addTab("  ESTOQUE " + Main.EASY_OFICINA.getTipo() + "S  ", null, estoqueVeiculosPanel, null);
        }
    }
}
