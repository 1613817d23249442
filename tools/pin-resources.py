#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that the first commit's R.java gives it.

Writes src/main/res/values/public.xml, and src/main/res/values/ids.xml with an <item type="id"> for
each id that a layout or menu declares with @+id/ (aapt needs a values definition for a public id).
Run it after adding or removing a resource; a name that R.java lacks is reported and left unpinned.
"""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/samsung/voiceserviceplatform/R.java')

ids = {}
kind = None
for line in open(R_JAVA):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-f]+);', line)
    if m:
        ids[(kind, m.group(1))] = m.group(2)

defined = set()
declared_ids = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'plurals': 'plurals'}
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if kind == 'values':
            if name in ('public.xml', 'ids.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, n in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], n))
            for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                defined.add((t, n))
        else:
            defined.add((kind, name.split('.')[0]))
            if kind in ('layout', 'menu'):
                declared_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))

for n in declared_ids:
    defined.add(('id', n))

public, missing = [], []
for kind, name in sorted(defined):
    key = (kind, name.replace('.', '_'))
    if key in ids:
        public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, ids[key]))
    else:
        missing.append('%s/%s' % key)

with open(os.path.join(RES, 'values/public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py: each '
            'resource keeps the id of R.java. -->\n<resources>\n' + '\n'.join(public) + '\n</resources>\n')
with open(os.path.join(RES, 'values/ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py. -->\n<resources>\n'
            + ''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(declared_ids)) + '</resources>\n')
if missing:
    print('not in R.java, left unpinned: ' + ', '.join(missing), file=sys.stderr)
