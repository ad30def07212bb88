/*
 * Checks a captcha answer by POSTing the secret key and the user's response to a verification
 * endpoint and reading the reply. The endpoint comes from the urlCheckGoogleCaptcha context init
 * parameter, with a built-in default when it is absent. Every failure path, whether a malformed
 * URL or any IOException, yields false.
 */
package obvatia.x.util;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Named;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Named
@ApplicationScoped
public class UtilsSecurity implements Serializable 
{
  private static final Logger LOGGER = LogManager.getLogger();
  
  public static boolean isValidCaptchaResponse(String challengeResponse, String captchaPrivateKey) 
  {
    String verifyURL = FacesContext.getCurrentInstance().getExternalContext().getInitParameter("urlCheckGoogleCaptcha");
    if(verifyURL == null)
      //If we cannot find it in web.xml, we use the default URL
      verifyURL = "https://www.google.com/recaptcha/api/siteverify";

     
    URL url;
    try
    {
      url = new URL(verifyURL);
    }
    catch(MalformedURLException ex)
    {
      return false;
    }

    try 
    {
      HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
      con.setRequestMethod("POST");
      con.setConnectTimeout(5000);
      
      // String.valueOf turns a null argument into the text "null" before URL-encoding.
      String postParams = "secret=" + URLEncoder.encode(String.valueOf(captchaPrivateKey), StandardCharsets.UTF_8)
          + "&response=" + URLEncoder.encode(String.valueOf(challengeResponse), StandardCharsets.UTF_8);
      // Send post request
      con.setDoOutput(true);
      
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(postParams);
      wr.flush();
      wr.close();
      
      InputStreamReader in = new InputStreamReader(con.getInputStream());
      BufferedReader br = new BufferedReader(in);
      String text;
      // Only the first line containing "success" decides: the result is whether that same line
      // also contains "true". A reply with no such line gives false.
      while ((text = br.readLine()) != null)
        if (text.contains("success"))
          return text.contains("true");
      return false;
    }
    catch(IOException ex) 
    {
      LOGGER.error("IOException: {}", ex.getMessage(), ex);
      return false;
    }
  }
}
