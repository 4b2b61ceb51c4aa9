package testes;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import database.KeepAlive;
import ixneno.AllEasyOficinas;
import warnings.LWarn;
import warns.Warn;
import windowApp.Main;

/**
 * Test helper: starts the program as a user does (Main.main, the login window, the main window) and answers
 * its dialogs: each message is kept in avisos; a confirm takes the next Boolean of respostas (NO when none),
 * an input the next String. Before each test (registered for all of them in META-INF/services) it clears what other
 * tests left behind.
 */
public class Programa implements BeforeEachCallback {

	/**
	 * Synchronized because the answering thread adds to it while tests read it.
	 */
	public static final List<String> avisos = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Answers are taken from the head in order; a test adds them before the action that shows the
	 * dialog.
	 */
	public static final ConcurrentLinkedDeque<Object> respostas = new ConcurrentLinkedDeque<>();
	private static boolean iniciado;
	/**
	 * Weak keys let closed panes be collected; while a pane is open, the set keeps it from being
	 * answered twice.
	 */
	private static final java.util.Set<JOptionPane> respondidos = Collections.newSetFromMap(new java.util.WeakHashMap<>());

	/** The first office of the README (id 1, password "senha", one user), with every optional part on. */
	public static void primeiraOficina() throws Exception {
		Main.con.createStatement().execute("INSERT IGNORE INTO IXNENO (ID_OFICINA, TIPO, RAZAO_SOCIAL, NOME_FANTASIA, NOME_CURTO, CPF_CNPJ, TELCEL1, PASSWORD_OFICINA)"
				+ " VALUES (1, 'CARRO', 'OFICINA MODELO LTDA', 'OFICINA MODELO', 'MODELO', '11222333000181', '11987654321', 'senha')");
		Main.con.createStatement().execute("INSERT IGNORE INTO EASY_SETTINGS (ID_OFICINA, NF, QR_CODE, FUNILARIA, INDUSTRIA, ZENTARIO, JALVOTO, FOTO_PECAS, FOTO_COMPROVANTES)"
				+ " VALUES (1, '1', '1', '1', '1', '1', '1', '1', '1')");
		Main.con.createStatement().execute("INSERT IGNORE INTO EASY_ENDERECOS (ID_OFICINA, CEP, LOGRADOURO, NUMERO, BAIRRO, CIDADE, UF)"
				+ " VALUES (1, '01310100', 'AVENIDA PAULISTA', '1000', 'BELA VISTA', 'SAO PAULO', 'SP')");
		Main.con.createStatement().execute("INSERT IGNORE INTO EMITENTES (ID_OFICINA, TOKEN_HOMOLOGACAO, TOKEN_PRODUCAO) VALUES (1, 'token-homologacao', 'token-producao')");
	}

	/** Starts the program and logs the first office in through the login window, once per test run. */
	public static synchronized void entrar() throws Exception {
		// iniciado is set only at the end, so a start that fails is tried again by the next call.
		if (iniciado) return;
		// Started before Main.main, so dialogs shown during start-up are answered too.
		responderAvisos();
		primeiraOficina();
		Main.main(new String[0]);
		esperar(() -> !AllEasyOficinas.allEasyOficinas.isEmpty());
		// "" matches every title, so this is the first showing frame, expected to be the login
		// window.
		Window login = janela("");
		SwingUtilities.invokeAndWait(() -> {
			achar(login, JTextField.class, 0).setText("1");
			achar(login, JPasswordField.class, 0).setText("senha");
			botao(login, "OK").doClick();
		});
		esperar(() -> janela("Licenciado") != null);
		iniciado = true;
	}

	/**
	 * No answer left over from another test, no window of another test still open (closed as its close button does; a
	 * licence or version notice, whose closing ends the program or downloads, is only disposed), and none of the
	 * program's own threads still running.
	 */
	@Override
	public void beforeEach(ExtensionContext contexto) throws Exception {
		// Cleared even before the program has started, so no answer leaks into the next test.
		respostas.clear();
		if (!iniciado) return;
		SwingUtilities.invokeAndWait(() -> {
			Window principal = janela("Licenciado");
			for (Window w : Window.getWindows()) {
				// Hidden windows and the main window are left alone.
				if (!w.isShowing() || w == principal) continue;
				try {
					if (!(w instanceof LWarn)) w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				w.dispose();
			}
		});
		// Waits for the reloads the closings started.
		esperarRecargas();
	}

	/** A user's action: on the Swing thread once the program's list reloads have ended, then waiting for those it started. */
	public static void agir(Runnable acao) throws Exception {
		esperarRecargas();
		SwingUtilities.invokeAndWait(acao);
		esperarRecargas();
	}

	/**
	 * Waits until the threads that the program started (its lists are reloaded on their own threads) have ended; the
	 * connection's keep-alive runs for good.
	 */
	public static void esperarRecargas() throws InterruptedException {
		// One 30 s limit for all threads together, not per thread.
		long fim = System.currentTimeMillis() + 30000;
		for (Thread t = recarga(); t != null; t = recarga()) {
			if (System.currentTimeMillis() > fim) throw new AssertionError("esperou 30 s em vão pelo fim de " + t);
			// join(100) rather than join(), so the deadline is checked between waits.
			t.join(100);
		}
	}

	private static Thread recarga() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			CodeSource fonte = t.getClass().getProtectionDomain().getCodeSource();
			// Only threads whose own class comes from a folder ending "/classes/" count; a plain
			// Thread is a JDK class with no code source and is never waited for.
			if (t.isAlive() && !(t instanceof KeepAlive) && fonte != null && fonte.getLocation().getPath().endsWith("/classes/")) return t;
		}
		return null;
	}

	/** The first showing frame whose title holds the text (any undecorated one for ""). */
	public static Window janela(String titulo) {
		for (Window w : Window.getWindows()) {
			// Only Frames match, so dialogs are never returned.
			if (w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().contains(titulo)) return w;
		}
		return null;
	}

	/** The n-th component of exactly this class inside a container, depth first. */
	public static <T extends Component> T achar(Container c, Class<T> tipo, int n) {
		List<T> achados = new ArrayList<>();
		juntar(c, tipo, achados);
		// Exact class only: subclasses are dropped, so a JPasswordField is not counted as a
		// JTextField.
		achados.removeIf(a -> a.getClass() != tipo);
		// null when fewer than n + 1 components match.
		return achados.size() > n ? achados.get(n) : null;
	}

	private static <T extends Component> void juntar(Container c, Class<T> tipo, List<T> achados) {
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) achados.add(tipo.cast(filho));
			if (filho instanceof Container) juntar((Container) filho, tipo, achados);
		}
	}

	/** The first button whose text holds the given text. */
	public static AbstractButton botao(Container c, String texto) {
		List<AbstractButton> botoes = new ArrayList<>();
		juntar(c, AbstractButton.class, botoes);
		for (AbstractButton b : botoes) {
			// Substring match, so "CADASTRAR<br/>SERVI" finds an html label.
			if (b.getText() != null && b.getText().contains(texto)) return b;
		}
		return null;
	}

	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// 300 × 100 ms = 30 s; the condition is checked once more after the loop, so one met
		// during the last sleep still passes.
		for (int i = 0; i < 300 && !condicao.getAsBoolean(); i++) Thread.sleep(100);
		if (!condicao.getAsBoolean()) throw new AssertionError("esperou 30 s em vão");
	}

	/**
	 * Picks the file in the file dialog that the program shows, as a user does: its folder and name, then the dialog's
	 * open button (AWT's own dialog, which the tests choose with sun.awt.disableGtkFileDialogs).
	 */
	public static void abrir(File arquivo) throws Exception {
		// A one-element array, so the lambda can store the dialog it finds.
		FileDialog[] fd = new FileDialog[1];
		esperar(() -> {
			for (Window w : Window.getWindows()) {
				// The last showing FileDialog wins.
				if (w.isShowing() && w instanceof FileDialog) fd[0] = (FileDialog) w;
			}
			return fd[0] != null;
		});
		SwingUtilities.invokeAndWait(() -> {
			fd[0].setDirectory(arquivo.getParent() + File.separator);
			fd[0].setFile(arquivo.getName());
			Button abrir = achar(fd[0], Button.class, 0);
			// Button 0 is taken as the open button; its action event is dispatched directly.
			abrir.dispatchEvent(new ActionEvent(abrir, ActionEvent.ACTION_PERFORMED, abrir.getActionCommand()));
		});
	}

	/** The last message shown, without its html prefix. */
	public static String ultimoAviso() {
		return avisos.isEmpty() ? "" : avisos.get(avisos.size() - 1);
	}

	private static synchronized void responderAvisos() {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class, 0) : null;
					if (pane == null || !respondidos.add(pane)) continue;
					// The message is read from Warn.jop, with the html prefix removed.
					avisos.add(Warn.jop.getText().replace("<html><center>", ""));
					// Plain messages (DEFAULT_OPTION, no input) take nothing from respostas;
					// confirms and inputs take the next answer, or null when none is left.
					Object resposta = pane.getOptionType() == JOptionPane.DEFAULT_OPTION && !pane.getWantsInput() ? null : respostas.poll();
					SwingUtilities.invokeLater(() -> {
						if (pane.getWantsInput()) pane.setInputValue(resposta);
						// TRUE or any String gives OK; null, false or anything else gives NO.
						pane.setValue(Boolean.TRUE.equals(resposta) || resposta instanceof String ? JOptionPane.OK_OPTION : JOptionPane.NO_OPTION);
					});
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so this endless loop doesn't keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}
}
