/*
 * Base for database access objects that share one JDBC connection; subclasses run SQL through it
 * and use these helpers to close a result set together with its statement, or to execute one
 * statement and close it.
 */
package de.belreto.pow.timereport.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * APV Database Access Object - Superclass 
 */
public class DAO
{
    protected Connection connection;

    /**
     * Leaves the connection null, so subclasses must set it before using the helpers.
     */
    protected DAO()
    {
        /*void*/
    }

    public DAO( Connection con )
    {
        this.connection = con;
    }

    protected void close( ResultSet rs ) throws SQLException
    {
        // The statement is fetched first because a closed result set no longer gives it back.
        Statement statement = rs.getStatement();
        rs.close();
        statement.close();
    }

    protected void executeAndClose( String sql ) throws SQLException
    {
        Statement statement = connection.createStatement();
        try
        {
            statement.execute( sql );
        }
        finally
        {
            statement.close();
        }
    }
}
