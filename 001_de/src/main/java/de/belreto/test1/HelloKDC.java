package de.belreto.test1;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

/**
 * This example illustrates a Kerberos login through JAAS
 */
public final class HelloKDC {

  private HelloKDC() {
    // Utility Class
  }

  /**
   * All five values must be filled in before running. The krb5 and JAAS properties are set before
   * validate because validate already reads the JAAS configuration.
   */
  public static void main(String[] args) throws Exception {
    // Default Login Name
    String username = "";

    // Default Login Password
    String password = "";

    // Default krb5.conf file location
    String krbfile = "";

    // Default JAAS Configuration
    String loginfile = "";

    // Default login configuration file section
    String module = "";

    // Set the krb5 configuration file
    System.setProperty("java.security.krb5.conf", krbfile);

    // Set the JAAS Configuration file
    System.setProperty("java.security.auth.login.config", loginfile);

    // Check for required information
    validate(username, password, krbfile, loginfile, module);

    CallbackHandler handler = getUsernamePasswordHandler(username, password);
    // The module must name a section of the JAAS file. The handler supplies the name and password
    // when the login module asks for them.
    LoginContext loginContext = new LoginContext(module, handler);
    // Throws LoginException when authentication fails, so the success message below is never
    // reached.
    loginContext.login();

    // Printed before logout, which removes the principals and credentials from the subject.
    System.out.println("Subject=" + loginContext.getSubject());

    loginContext.logout();

    System.out.println("Connection test successful.");
  }

  /**
   * Check to see if the required parameters were passed
   *
   * @param username login name
   * @param password password
   * @param krbfile  Location of the krbfile
   * @param loginfile Location of the JAAS login file
   * @param module Login Module
   */
  private static void validate(final String username,
                               final String password,
                               final String krbfile,
                               final String loginfile,
                               final String module)
          throws FileNotFoundException, NoSuchAlgorithmException {

    // Checks run in this order, so only the first missing or absent item is reported.
    if (username == null || username.isEmpty())
      throw new IllegalArgumentException("Must provide a username");

    if (password == null || password.isEmpty())
      throw new IllegalArgumentException("Must provide a password");

    if (krbfile == null || krbfile.isEmpty())
      throw new IllegalArgumentException("Must provide a krb5 file");

    // validate krbfile exists
    File krb = new File(krbfile);

    if (!krb.exists())
      throw new FileNotFoundException(krbfile);

    if (loginfile == null || loginfile.isEmpty())
      throw new IllegalArgumentException("Must provide a login file");

    // validate that the JAAS configuration file exists
    File login = new File(loginfile);
    if (!login.exists())
      throw new FileNotFoundException(loginfile);

    // Loads the file named by java.security.auth.login.config, which main set beforehand. Once
    // loaded, the configuration is cached for later LoginContext use.
    Configuration config = Configuration.getConfiguration();
    if (config.getAppConfigurationEntry(module) == null)
      throw new IllegalArgumentException("The module name " + module
                                           + " was not found in the login file");
  }

  /**
   * Generate a CallBackHandler for JAAS
   *
   * @param username Login Username
   * @param password Password
   */
  private static CallbackHandler getUsernamePasswordHandler(
          final String username,
          final String password){

    // Now we create a new handler
    CallbackHandler handler = new CallbackHandler() {

      @Override
      public void handle(final Callback[] callback) {

        // Unknown callback types are only logged, not rejected, so login goes on with them
        // unanswered.
        for (int i = 0; i < callback.length; i++) {
          if (callback[i] instanceof NameCallback) {
            NameCallback nameCallback = (NameCallback)callback[i];
            nameCallback.setName(username);
          } else if (callback[i] instanceof PasswordCallback) {
            PasswordCallback passCallback = (PasswordCallback)callback[i];
            // A new char array is created on every call.
            passCallback.setPassword(password.toCharArray());
          } else {
            System.err.println("Unsupported Callback: "
                                 + callback[i].getClass().getName());
          }
        }
      }
    };

    return handler;
  }
}
