package org;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

/**
 * Static helpers that run an XSLT stylesheet over an XML file, feed the result to FOP and send the
 * PDF bytes to a servlet response.
 */
public class FopServlet {

  
  /**
   * Relative names resolve against the process working directory.
   */
  public static Source convertString2Source(String fileName){
    Source retval = new StreamSource(new File(fileName));
    return retval;
    
  }

  public static void sendPDF(byte[] content, HttpServletResponse response) throws
      IOException{
    
    //Send the result back to the client
    response.setContentType("application/pdf");
    // The length is taken from the finished array, so the PDF must be fully rendered before any of
    // it is sent.
    response.setContentLength(content.length);
    response.getOutputStream().write(content);
    response.getOutputStream().flush();
    
  }

  
  //********* FOP stuff
  public static byte[] renderXML(String xmlFileName, String
      xsltFileName)throws FOPException, TransformerException, IOException {
    
    //the raw data for conversion
    Source xmlSrc = convertString2Source(xmlFileName);
    
    //the formatting data
    Source xsltSrc =convertString2Source(xsltFileName);

    //Factory for our transformation tools
    TransformerFactory factory = TransformerFactory.newInstance();
    
    //Setup the data transformer
    Transformer transformer = factory.newTransformer(xsltSrc);

    //perform the rendering
    return render(xmlSrc, transformer);

  }

  /**
   * The transformer's output must be XSL-FO. It is streamed as SAX events straight into FOP, and
   * the whole PDF is held in memory until it is returned.
   */
  public static byte[] render(Source xmlSrc, Transformer transformer) throws
      FOPException, TransformerException, IOException {
    
    //Factory for handling PDF transformations
    FopFactory fopFactory = FopFactory.newInstance();

    //User handle transformation
    FOUserAgent userAgent = getFOUserAgent(fopFactory);

    //bytestream for holding results
    ByteArrayOutputStream bStr = new ByteArrayOutputStream();

    //Construct PDF renderer
    Fop fop = FopFactory.newInstance().newFop("application/pdf", userAgent, bStr);

    //create the XSL-FO results handler
    Result result = new SAXResult(fop.getDefaultHandler());

    //Start XSLT transformation
    transformer.transform(xmlSrc, result);

    //return outputstream contents
    return bStr.toByteArray();

  }
  
  /**
   * Each call makes a new user agent, so no settings carry over between renderings.
   */
  public static FOUserAgent getFOUserAgent(FopFactory fopFactory){
    //user handle to FO user configuration
    FOUserAgent userAgent = fopFactory.newFOUserAgent();
    return userAgent;
    
  }
  
}
