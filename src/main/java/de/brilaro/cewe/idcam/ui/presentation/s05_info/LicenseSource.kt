/*
 * Parses the dependencies XML resource into Dependency records and publishes them through a state
 * flow. The dependencies flow holds an empty list until load runs. Each call to load reads the
 * resource again and replaces the whole list.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

import android.content.Context
import android.util.Xml
import de.brilaro.cewe.idcam.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.xmlpull.v1.XmlPullParser

object LicenseSource {
    /**
     * Starts empty; load swaps in the finished list in one assignment.
     */
    val _dependencies = MutableStateFlow(listOf<Dependency>())
    val dependencies = _dependencies.asStateFlow()

    // <dependencies>
    // <dependency name="..." url="..." license="...">license text</dependency>

    @OptIn(ExperimentalStdlibApi::class)
    fun load(context: Context) {
        val list = context.resources.getXml(R.xml.dependencies).use { xml ->
            xml.next()
            xml.nextTag()  // aka dependencies
            assert(xml.name == "dependencies")

            var type = xml.nextTag() // aka dependency
            assert(xml.name == "dependency")
            buildList {
                // Stops at the first tag that is not a dependency start, normally the closing
                // dependencies tag.
                while (type == XmlPullParser.START_TAG && xml.name == "dependency") {
                    val attrs = Xml.asAttributeSet(xml)
                    val name = attrs.getAttributeValue(null, "name")
                    val url = attrs.getAttributeValue(null, "url")
                    val licName = attrs.getAttributeValue(null, "license")
                    // Steps into the element body. An element without text leaves text null, and
                    // the !! then throws.
                    xml.next()
                    xml.text.let { licText ->
                        Dependency(
                            projectName = name!!,
                            projectUrl = url,
                            licenseName = licName!!,
                            licenseText = licText!!.trimIndent().trim()
                        ).let { dep ->
                            add(dep)
                        }
                    }
                    assert(xml.nextTag() == XmlPullParser.END_TAG && xml.name == "dependency")
                    // Skips whitespace to the next dependency start or to the closing dependencies
                    // tag.
                    type = xml.nextTag()

                }
                assert(type == XmlPullParser.END_TAG && xml.name == "dependencies")
            }
        }
        _dependencies.value = list
    }
}
