/*
 * Kotlin builder helpers over XmlPull's XmlSerializer that produce an XML document string with a
 * DOCTYPE from nested element lambdas.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import java.io.StringWriter
import org.xmlpull.v1.XmlSerializer

fun XmlSerializer.document(docName:String = "UTF-8", elem:String, dtd:String, xmlStringWriter:StringWriter = StringWriter(), init:XmlSerializer.() ->Unit):String {
    xmlStringWriter.getBuffer().setLength(0)
    setOutput(xmlStringWriter)
    // Declaration and DOCTYPE are written straight to the writer before any serializer output;
    // docName fills the encoding attribute, so elem "order" and dtd "a.dtd" give <!DOCTYPE order
    // SYSTEM "a.dtd">.
    xmlStringWriter.write("<?xml version=\"1.0\" encoding=\"" + docName + "\"?>")
    xmlStringWriter.write("\n")
    xmlStringWriter.write("<!DOCTYPE " + elem + " SYSTEM \"" + dtd + "\">")
    xmlStringWriter.write("\n")
    this.init()
    endDocument()
    return xmlStringWriter.toString()
}

fun XmlSerializer.element(name: String, init: XmlSerializer.() -> Unit) {
    startTag("", name)
    this.init()
    endTag("", name)
}

fun XmlSerializer.element(name: String, content: String, init: XmlSerializer.() -> Unit) {
    startTag("", name)
    // init runs before the text so attributes it adds land on the start tag.
    this.init()
    text(content)
    endTag("", name)
}

fun XmlSerializer.element(name: String, content: String) {
    element(name) {
        text(content)
    }
}

fun XmlSerializer.attribute(name: String, value: String): XmlSerializer {
    return attribute("", name, value)
}

fun XmlSerializer.doc(elem:String, dtd:String, init:XmlSerializer.() ->Unit) {
}
