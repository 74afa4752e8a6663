/*
 * Reads an XML script from the app's assets and runs each statement on the given SQLiteDatabase.
 * execute first parses the whole file into an array of strings and closes the stream, and only
 * then runs the statements, so a parse error leaves the database untouched.
 */
package com.cyvotia.app808750.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app808750.error.DBException;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Runs an SQL script shipped in the assets on a database. The script is XML: a root element
 * holding one statement element per SQL statement, run in document order.
 * 
 * <pre>
 * &lt;script&gt;
 *     &lt;statement&gt;CREATE TABLE ...&lt;/statement&gt;
 * &lt;/script&gt;
 * </pre>
 */
public class SqlLiteRunner {
	private static final String	STATEMENT	= "statement";

	private SQLiteDatabase		db;
	private String				script;

	/**
	 * @param db the database to run the statements on
	 * @param script the name of the script in the assets
	 */
	public SqlLiteRunner(SQLiteDatabase db, String script) {
		this.db = db;
		this.script = script;
	}

	/**
	 * Runs the statements in order. The first one that fails stops the script; statements run
	 * before it stay applied.
	 * 
	 * @throws DBException if the script cannot be read or a statement fails
	 */
	public void execute(Context context) throws DBException {
		String[] statements = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(script);
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			// Statement elements are found at any depth and in document order; the name of the
			// root element is never checked.
			NodeList nodes = document.getElementsByTagName(STATEMENT);
			statements = new String[nodes.getLength()];
			for(int i = 0; i < statements.length; i++) {
				// Trimming removes the XML indentation around each statement; statements that end
				// up empty are skipped below.
				statements[i] = nodes.item(i).getTextContent().trim();
			}
		}
		catch(Exception e) {
			// Any failure to open, configure or parse is wrapped here, so the loop below never
			// runs with a null array.
			throw new DBException("Could not read SQL script [" + script + "]", e);
		}
		finally {
			try {
				if(in != null) {
					// A failure to close is ignored so it cannot hide the result of the parse.
					in.close();
				}
			}
			catch(Exception ignore) {
			}
		}

		for(String statement : statements) {
			// For example, an empty statement element or one holding only whitespace becomes ""
			// and is skipped rather than passed to execSQL.
			if(statement.length() > 0) {
				LogSystem.getLogger().debug("SqlLiteRunner [" + script + "]: " + statement);
				try {
					// execSQL runs a single SQL statement, so each element should hold exactly
					// one.
					db.execSQL(statement);
				}
				catch(Exception e) {
					throw new DBException("SQL script [" + script + "] failed at [" + statement + "]", e);
				}
			}
		}
	}
}
