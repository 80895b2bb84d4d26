package de.belreto.project_server.webservice;

import de.belreto.project_server.webservice.model.Project;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.impl.builder.StAXSOAPModelBuilder;

/**
 * SOAP 1.2 client for the services under WEB_SERVICE_PATH. Each public call first clears
 * lastErrorMessage. When sending fails, it stores the message and returns a fallback: false, an
 * empty list or null.
 */
public class ProjectServer {

	private static final String LOGIN_WINDOWS = "LoginWindows"; //$NON-NLS-1$
	private static final String NAME_SPACE_PATH = "http://schemas.microsoft.com/office/project/server/webservices/"; //$NON-NLS-1$
	private static final String WEB_SERVICE_PATH = "/_vti_bin/psi/"; //$NON-NLS-1$

	private String projectServerUrl = null;
	private String lastErrorMessage = null;

	/**
	 * @return the lastErrorMessage
	 */
	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	/**
	 * @param lastErrorMessage
	 *            the lastErrorMessage to set
	 */
	private void setLastErrorMessage(final String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	/**
	 * @param projectServerUrl
	 *            base url of the project server
	 */
	public ProjectServer(final String projectServerUrl) {
		this.projectServerUrl = projectServerUrl;
	}

	public static void main(final String[] args) {

		final String login = "..."; //$NON-NLS-1$
		final String password = "..."; //$NON-NLS-1$
		// The default authenticator is JVM-wide. It answers authentication challenges for every
		// URL connection, including those made in send1.
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("...", "...".toCharArray()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});

		final ProjectServer testDirect = new ProjectServer("http://projectserver.example:81/PWA"); //$NON-NLS-1$
		System.out.println("Login: " + testDirect.login()); //$NON-NLS-1$

		final List<Project> projects = new ArrayList<Project>();
		// projType values -1 through 6 are queried one after another and merged into one list.
		for (int projektType = -1; projektType < 7; projektType++) {
			projects.addAll(testDirect.readProjectStatus(projektType));
		}

		for (final Project project : projects) {
			System.out.println(project.getUid() + "  " + project.getName() + "  " + project.getType()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		final Project readProject = testDirect.readProject("fbeb7306-1d68-457b-a6d3-50ccb6677d36"); //$NON-NLS-1$
	}

	/**
	 * Returns false and stores the exception message when sending fails. Otherwise the result
	 * depends on the server's answer.
	 */
	public boolean login() {
		init();
		final SOAPFactory factory = OMAbstractFactory.getSOAP12Factory();

		final SOAPEnvelope envelope = factory.createSOAPEnvelope();
		final SOAPBody body = factory.createSOAPBody(envelope);

		// The login namespace has no trailing slash, unlike the Project namespace.
		final OMNamespace namespace = factory.createOMNamespace(NAME_SPACE_PATH + LOGIN_WINDOWS, "ns"); //$NON-NLS-1$

		factory.createOMElement("Login", namespace, body); //$NON-NLS-1$

		String retVal = null;
		try {
			retVal = send(projectServerUrl, LOGIN_WINDOWS, "Login", getXMLasString(envelope)); //$NON-NLS-1$
		} catch (final Throwable e) {
			System.out.println("----l----" + e.getMessage()); //$NON-NLS-1$
			System.out.println(envelope);
			setLastErrorMessage(e.getMessage());
			return false;
		}
		return getLoginResult(retVal);
	}

	/**
	 * Creates a StAX input factory that does not process DTDs or external entities.
	 */
	private static XMLInputFactory createInputFactory() {
		final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return inputFactory;
	}

	/**
	 * Parses the login response.
	 * 
	 * @param retVal
	 *            the SOAP response
	 * @return the login result, false on error
	 */
	private boolean getLoginResult(final String retVal) {
		boolean ergebnis = false;
		try {
			// Parse failures are only printed. The method then returns false and lastErrorMessage
			// stays null.
			final XMLStreamReader reader = createInputFactory().createXMLStreamReader(new StringReader(retVal));
			final StAXSOAPModelBuilder builder = new StAXSOAPModelBuilder(reader, null);

			final SOAPBody body = builder.getSOAPEnvelope().getBody();

			// The first body element is the Login response, and its first child carries the result
			// text.
			final OMElement loginResult = body.getFirstElement().getFirstElement();

			// Boolean.valueOf returns true only for "true" in any letter case. Any other text
			// gives false.
			ergebnis = Boolean.valueOf(loginResult.getText());
		} catch (final XMLStreamException e) {
			e.printStackTrace();
		} catch (final FactoryConfigurationError e) {
			e.printStackTrace();
		}
		return ergebnis;
	}

	/**
	 * @param projektType
	 *            the project type to query
	 * @return a list of found project, maybe empty! return a empty list on error
	 */
	public List<Project> readProjectStatus(final int projektType) {
		init();
		final SOAPFactory factory = OMAbstractFactory.getSOAP12Factory();

		final SOAPEnvelope envelope = factory.createSOAPEnvelope();
		final SOAPBody body = factory.createSOAPBody(envelope);

		final OMNamespace namespace = factory.createOMNamespace(NAME_SPACE_PATH + "Project/", ""); //$NON-NLS-1$ //$NON-NLS-2$
		final OMElement elementReadProjectStatus = factory.createOMElement("ReadProjectStatus", namespace, body); //$NON-NLS-1$

		elementReadProjectStatus.addChild(getParameter(factory, namespace, "projGuid", "00000000-0000-0000-0000-000000000000")); //$NON-NLS-1$ //$NON-NLS-2$
		elementReadProjectStatus.addChild(getParameter(factory, namespace, "dataStore", "WorkingStore")); //$NON-NLS-1$ //$NON-NLS-2$
		elementReadProjectStatus.addChild(getParameter(factory, namespace, "projName", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// The type is sent as its decimal text, so -1 becomes "-1".
		elementReadProjectStatus.addChild(getParameter(factory, namespace, "projType", String.valueOf(projektType))); //$NON-NLS-1$

		String retVal;
		try {
			retVal = send(projectServerUrl, "Project", "ReadProjectStatus", getXMLasString(envelope)); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (final Throwable e) {
			System.out.println("----l----" + e.getMessage()); //$NON-NLS-1$
			System.out.println(envelope);
			setLastErrorMessage(e.getMessage());
			return new ArrayList<Project>();
		}
		return getReadProjectStatusResult(retVal);
	}

	/**
	 * @param guid
	 *            the uid of the project to read
	 * @return the read project, null on error
	 */
	public Project readProject(final String guid) {
		init();
		final SOAPFactory factory = OMAbstractFactory.getSOAP12Factory();

		final SOAPEnvelope envelope = factory.createSOAPEnvelope();
		final SOAPBody body = factory.createSOAPBody(envelope);

		final OMNamespace namespace = factory.createOMNamespace(NAME_SPACE_PATH + "Project/", ""); //$NON-NLS-1$ //$NON-NLS-2$
		final OMElement elementReadProjectStatus = factory.createOMElement("ReadProject", namespace, body); //$NON-NLS-1$

		elementReadProjectStatus.addChild(getParameter(factory, namespace, "projectUid", guid)); //$NON-NLS-1$
		elementReadProjectStatus.addChild(getParameter(factory, namespace, "dataStore", "WorkingStore")); //$NON-NLS-1$ //$NON-NLS-2$

		String retVal;
		try {
			retVal = send(projectServerUrl, "Project", "ReadProject", getXMLasString(envelope)); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (final Throwable e) {
			System.out.println("----l----" + e.getMessage()); //$NON-NLS-1$
			System.out.println(envelope);
			setLastErrorMessage(e.getMessage());
			return null;
		}

		System.out.println(retVal);

		return getReadProjectResult(retVal);
	}

	/**
	 * Clears the previous error so that a message from an earlier call does not survive a later
	 * successful one.
	 */
	private void init() {
		setLastErrorMessage(null);
	}

	/**
	 * @param retVal
	 *            the SOAP response
	 * @return always null, parsing is not implemented
	 */
	private Project getReadProjectResult(final String retVal) {
		// TODO: should be implemented
		return null;
	}

	/**
	 * Parses the ReadProjectStatus response.
	 * 
	 * @param retVal
	 *            the SOAP response
	 * @return the found projects, maybe empty
	 */
	private List<Project> getReadProjectStatusResult(final String retVal) {
		final List<Project> ergebnis = new ArrayList<Project>();
		try {

			final XMLStreamReader reader = createInputFactory().createXMLStreamReader(new StringReader(retVal));
			final StAXSOAPModelBuilder builder = new StAXSOAPModelBuilder(reader, null);

			final SOAPBody body = builder.getSOAPEnvelope().getBody();

			final OMElement readProjectStatusResult = body.getFirstElement().getFirstElement();

			// Only children named diffgram are read. Each one's first element holds one child
			// element per project row.
			final Iterator elements = readProjectStatusResult.getChildElements();
			while (elements.hasNext()) {
				final OMElement element = (OMElement) elements.next();
				if (element.getLocalName().equals("diffgram")) { //$NON-NLS-1$
					final OMElement projectDataSet = element.getFirstElement();
					for (final Iterator projects = projectDataSet.getChildElements(); projects.hasNext();) {
						final Project project = retriveproject((OMElement) projects.next());
						if (!project.getUid().equals("00000000-0000-0000-0000-000000000000")) //$NON-NLS-1$
							ergebnis.add(project);
					}
				}
			}
			return ergebnis;
		} catch (final XMLStreamException e) {
			e.printStackTrace();
		} catch (final FactoryConfigurationError e) {
			e.printStackTrace();
		}
		// If parsing fails partway, the projects added before the failure are still returned. The
		// error is only printed, and lastErrorMessage stays null.
		return ergebnis;
	}

	/**
	 * Builds a project from its xml element.
	 * 
	 * @param element
	 *            the project element
	 * @return the project
	 */
	private Project retriveproject(final OMElement element) {
		final Project ergebnis = new Project();

		// Fields are matched by local name and unknown fields are ignored. A non-numeric PROJ_TYPE
		// throws NumberFormatException, which the catches in getReadProjectStatusResult do not
		// handle.
		for (final Iterator<OMElement> fields = element.getChildElements(); fields.hasNext();) {

			final OMElement field = fields.next();
			if (field.getLocalName().equals("PROJ_UID")) { //$NON-NLS-1$
				ergebnis.setUid(field.getText());
			}
			if (field.getLocalName().equals("PROJ_NAME")) { //$NON-NLS-1$
				ergebnis.setName(field.getText());
			}
			if (field.getLocalName().equals("PROJ_TYPE")) { //$NON-NLS-1$
				ergebnis.setType(Integer.parseInt(field.getText()));

			}
		}
		return ergebnis;
	}

	/**
	 * Serializes the element to a string.
	 * 
	 * @param elementReadProjectStatus
	 *            the element to serialize
	 * @return the xml string
	 * @throws FactoryConfigurationError
	 */
	private static String getXMLasString(final OMElement elementReadProjectStatus) throws FactoryConfigurationError {
		final XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
		final StringWriter xmlStringWriter = new StringWriter();

		try {
			final XMLStreamWriter writer = outputFactory.createXMLStreamWriter(xmlStringWriter);
			elementReadProjectStatus.serialize(writer);
		} catch (final XMLStreamException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return xmlStringWriter.toString();
	}

	/**
	 * Creates a child element in the given namespace with the text as its content.
	 */
	private static OMElement getParameter(final OMFactory factory, final OMNamespace namespace,
			final String name, final String text) {
		final OMElement element = factory.createOMElement(name, namespace);
		element.setText(text);
		return element;
	}

	private String send(final String projectServerUrl, final String webService, final String method,
			final String message) throws Exception {
		// The endpoint and SOAPAction are built from one service name. For example, base
		// ".../PWA", service "Project" and method "ReadProject" give the endpoint
		// ".../PWA/_vti_bin/psi/Project.asmx" and the action NAME_SPACE_PATH +
		// "Project/ReadProject".
		return send1(projectServerUrl + WEB_SERVICE_PATH + webService + ".asmx", //$NON-NLS-1$
				NAME_SPACE_PATH + webService + "/" + method, message); //$NON-NLS-1$
	}

	/**
	 * Sends SOAP message
	 * 
	 * @param endpoint
	 *            the url of the web service
	 * @param action1
	 *            the SOAP action
	 * @param message
	 *            the SOAP message
	 * @return the formatted response
	 */
	private String send1(final String endpoint, final String action1, final String message) throws Exception {

		StringBuffer output = new StringBuffer();
		final URL u = new URL(endpoint);
		final URLConnection uc = u.openConnection();
		final HttpURLConnection connection = (HttpURLConnection) uc;

		// Output must be enabled before getOutputStream can write the POST body.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST"); //$NON-NLS-1$

		// The SOAPAction header value is sent wrapped in double quotes.
		final String action = "\"" + (action1 == null ? "" : action1) + "\""; //$NON-NLS-1$ //$NON-NLS-2$

		connection.setRequestProperty("SOAPAction", action); //$NON-NLS-1$
		connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.setRequestProperty("User-Agent", "Axis/2.0"); //$NON-NLS-1$ //$NON-NLS-2$

		// Send the request.
		final OutputStream out = connection.getOutputStream();

		final Writer writer = new OutputStreamWriter(out, "UTF-8"); //$NON-NLS-1$
		writer.write(message);
		writer.flush();
		// The body must be fully written and closed before getInputStream is called, because that
		// call sends the request and reads the status.
		writer.close();

		String line;

		// Try to read the regular input stream; if it is not available,
		// read the error stream instead.
		InputStream inputStream = null;
		try {
			// An HTTP error status makes getInputStream throw an IOException. The error stream
			// body is then read and returned in its place, so callers parse whatever the server
			// sent back.
			inputStream = connection.getInputStream();
		} catch (final IOException e) {
			inputStream = connection.getErrorStream();
		}

		output.append(""); //$NON-NLS-1$

		final BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); //$NON-NLS-1$
		try {
			// readLine drops line breaks, so the lines are joined without separators. prettyXML then
			// re-indents the result.
			while ((line = rd.readLine()) != null) {
				output.append(line);
			}
		} finally {
			rd.close();
			connection.disconnect();
		}

		// The response is re-indented before it is returned, so the parsers receive the formatted
		// XML.
		output = new StringBuffer(prettyXML(output.toString()));

		return output.toString();
	}

	/**
	 * 
	 * Format's the xml in input
	 * 
	 * 
	 * @param input
	 *            the xml to format
	 * @return the indented xml
	 * @throws Exception
	 */
	public static String prettyXML(final String input) throws Exception {
		final TransformerFactory transformerFactory = TransformerFactory.newInstance();

		try {
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, ""); //$NON-NLS-1$
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, ""); //$NON-NLS-1$
		} catch (final Exception e) {
			// not supported by this implementation
		}

		// Two ways of asking for a two-space indent are tried. Each one is ignored when the
		// implementation rejects it, and INDENT is always set.
		try {
			transformerFactory.setAttribute("indent-number", new Integer(2));
		} catch (final Exception e) {
			// nothing
		}

		final Transformer transformer = transformerFactory.newTransformer();

		try {
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (final Exception e) {
			// nothing
		}

		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$

		final StringWriter writer = new StringWriter();

		// A response that is not well-formed XML throws here. The exception propagates out of
		// send, and the public callers catch it.
		transformer.transform(new StreamSource(new StringReader(input)), new StreamResult(writer));

		return writer.toString();
	}
}
