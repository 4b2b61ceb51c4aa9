/*
 * Starts the application. The static fields are set up before main runs: they open the database
 * connection, create the splash and wait windows, and hold shared settings and version values.
 * main prints the version and heap limit, sets the dialog font and starts two background threads.
 * It then hands control to the cloud login.
 */
package windowApp;

import database.Connect;
import database.DBConnection;

import ixneno.AllEasyOficinas;
import ixneno.EasyOficina;
import ixneno.LoginEasyOficina;

import java.awt.Font;
import java.sql.Connection;

import settings.Settings;

import users.AllUsers;

import warnings.Warning;

import warns.Warn;

public class Main {
	
	public static int TEST_OFICINA = 0;
	public static final DBConnection DBC = DBConnection.EASY_OFICINA;
	public static Connection con = Connect.connect(DBC);
	public static EasyOficina EASY_OFICINA;
	public static Settings SETTINGS = new Settings();
	public static boolean NOTA_PRODUCAO = true;
	public static final String THIS_VERSION = "5.4.6";
	public static String LATEST_VERSION;
	public static final String CEL_SUPORTE = "(00) 00000-0000";
	public static final Loading LOADING_FRAME = new Loading();
	public static final WaitScreen WAITING_SCREEN = new WaitScreen("");
	public static final Font FONT_13 = new Font("Monospaced", Font.PLAIN, 13);
	public static boolean grupoBTS = false;
	
	public static Warning[] warnings;
	
	public static void main(String[] args) {
		System.out.println("VERSÃO " + THIS_VERSION + " - MEMORIA ALOCADA: " + (Runtime.getRuntime().maxMemory() / 1013760) + " mb");
		// Set before any dialog can appear, so every Warn message uses the monospaced font.
		Warn.jop.setFont(FONT_13);
		Thread updateAllEasyOficinas = new AllEasyOficinas();
		updateAllEasyOficinas.start();
		Thread updateAllUsers = new AllUsers();
		updateAllUsers.start();
		try {
			LoginEasyOficina.startLoginCloud();
		}
		catch(Exception e) {
			// Passing "ERROR" makes Warn show its error title and icon. The dialog is modal, so
			// the process exits only after the user dismisses it.
			Warn.warn("ERRO DE CONEXÃO COM A INTERNET."
					+ "<br/>VERIFIQUE SE VOCE ESTA CONECTADO A INTERNET ACESSANDO WWW.GOOGLE.COM E TENTE NOVAMENTE."
					+ "<br/>QUALQUER DÚVIDA ENTRE EM CONTATO COM A NOSSA CENTRAL DE AJUDA PELO NUMERO: " + CEL_SUPORTE, "ERROR");
			e.printStackTrace();
			System.exit(0);
		}
	}
}
