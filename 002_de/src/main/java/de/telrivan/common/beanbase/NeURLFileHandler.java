package de.telrivan.common.beanbase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * File handler class to read from an URL, falling back to NeHttpCommunicator
 */
public class NeURLFileHandler
{
  /**
   * The name of the file to read (file name or URL).
   */
  private String spec = null;
  /**
   * The InputStream linked to the file spec.
   */
  private InputStream stream = null;
  private NeHttpCommunicator communicator = null;
  private URL url = null;
  private BufferedReader reader = null;
  private URL baseUrl = null;
  /**
   * Creates a new NeURLFileHandler for an absolute URL.
   * @param fileName the file to read
   */
  public NeURLFileHandler( String fileName)
  {
    spec = fileName;
  }

  /**
   * Creates a new NeURLFileHandler for a relative URL.
   * @param baseURL the base URL
   * @param fileName the file to read
   */
  public NeURLFileHandler( URL baseURL, String fileName)
  {
    spec = fileName;
    baseUrl = baseURL;
  }

  /**
   * Get the InputStream to read from.
   * <br>
   * @return InputStream to read from, returns null if no initialization
   * string was given or initialization failed.
   */
  public InputStream getInputStream()
  {
    // The stream is opened once and cached; later calls return the same stream.
    if (stream != null)
    {
      return stream;
    }
    if (spec == null)
    {
      return null;
    }
    // The URL is built once. A malformed spec throws MalformedURLException, an IOException, and
    // leaves url null.
    if (url == null)
    {
      try
      {
        if (baseUrl == null)
        {
          url = new URL(spec);
        }
        else
        {
          url = new URL(baseUrl, spec);
        }
      }
      catch (IOException e)
      {
      }
    }
    // A direct open is tried first; NeHttpCommunicator is only the fallback if that yields no
    // stream.
    if (stream == null)
    {
      try
      {
        stream = url.openStream();
      }
      catch (Exception e)
      {
      }
    }
    if (stream == null)
    {
      try
      {
        communicator = new NeHttpCommunicator(url);
        communicator.connect();
        stream = communicator.getInputStream();
      }
      catch (Exception e)
      {
      }
    }
    // Returns null when both ways fail; all errors are swallowed.
    return stream;
  }

  public String readLine() throws FileNotFoundException
  {
    String result = null;
    getInputStream();

    if (stream != null)
    {
      try
      {
        // One reader is kept for all calls, because a new reader would lose lines already buffered
        // from the stream.
        if (reader == null)
        {
          reader = new BufferedReader(new InputStreamReader(stream));
        }
        result = reader.readLine();
        // An empty line is reported like a missing file. Every other error is turned into
        // FileNotFoundException too.
        if (result.length() == 0)
        {
          throw new FileNotFoundException();
        }
      }
      catch (Exception e)
      {
        throw new FileNotFoundException();
      }
    }
    else
    {
      throw new FileNotFoundException();
    }
    return result;
  }

  public void disconnect()
  {
    // The HTTP fallback is disconnected; a stream from url.openStream is closed with its reader.
    if (communicator != null)
    {
      communicator.disconnect();
    }
    else if (stream != null)
    {
      try
      {
        if (reader != null)
        {
          reader.close();
        }
        else
        {
          stream.close();
        }
      }
      catch (IOException e)
      {
      }
      reader = null;
      stream = null;
    }
  }
}
